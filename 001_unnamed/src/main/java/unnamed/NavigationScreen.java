package unnamed;

/** TODO issue 5: the navigation view of a route. */
public final class NavigationScreen extends FormScreen {
    public boolean rerouted;
    public TrafficList trafficScreen;

    public NavigationScreen(int id, AppHost host) { super(id, host); }

    public void setController(RouteController c) { }
    public void start() { }
    public void stop() { }
    public void refresh() { }
    public void showRoute() { }
    public void setTrafficLevel(byte level) { }
    public void setPaused(boolean paused) { }
}
