package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The calculated route (screen 402): its view lists the distance, the time and the instructions.
 * Stand-in for the map drawing: the route's path as a line in a box above the list.
 */
public final class NavigationScreen extends FormScreen {
    public boolean rerouted;
    public TrafficList trafficScreen;
    RouteController controller;

    public NavigationScreen(int id, AppHost host) {
        super(id, host);
        trafficScreen = new TrafficList(405, host);
    }

    public void setController(RouteController c) { controller = c; }
    public void start() { controller.routeState.positionSource.state = 1; }
    /** Stops the position source and the wait for it. */
    public void stop() {
        controller.routeState.positionSource.stop();
        Scheduler.cancel(controller.refreshTimer);
    }
    public void refresh() { host.repaint(); }
    public void showRoute() { host.showScreen(402, this); }
    byte trafficLevel;
    /**
     * The level (0 clear, 1 events on the route, 2 no traffic) shows in the route's summary; with
     * no traffic the traffic list is offline.
     */
    public void setTrafficLevel(byte level) {
        trafficLevel = level;
        trafficScreen.offline = level == 2;
    }
    public void setPaused(boolean paused) { }

    private static String km(int m) {
        return m / 1000 + "." + m % 1000 / 100 + " km";
    }

    /**
     * The view's text: the ends, distance and time, the traffic event chosen (unless the traffic
     * list is offline), the traffic level, the server's summary, the instructions.
     */
    String text() {
        RouteData d = controller.routeState.routeData;
        StringBuffer sb = new StringBuffer();
        if (d.from != null) sb.append(d.from).append(" - ").append(d.to).append('\n');
        sb.append(km(d.distance)).append(", ").append((d.time + 59) / 60).append(" min");
        if (d.delay > 0) sb.append(" (+").append(d.delay / 60).append(" min)");
        ListModel.Pages p = trafficScreen.page;
        if (trafficScreen.state == 1 && !trafficScreen.offline) sb.append("\n! ").append(p.items[p.index].label);
        sb.append('\n').append(Strings.get(trafficScreen.offline ? 157 : trafficLevel == 0 ? 194 : 448));
        String[] m = controller.routeState.messages;
        for (int i = 0; m != null && i < m.length; i++) sb.append('\n').append(m[i]);
        for (int i = 0; i < d.steps.length; i++) {
            sb.append('\n').append(d.steps[i]);
            if (d.lengths[i] > 0) sb.append(", ").append(km(d.lengths[i]));
        }
        return sb.toString();
    }

    static final class View extends Screen {
        final NavigationScreen nav;

        View(FormScreen model) {
            super(402, Strings.get(447));
            nav = (NavigationScreen) model;
        }

        protected void paintContent(Graphics g) {
            int[] p = nav.controller.routeState.routeData.path;
            int w = width - 8, h = 48, n = p.length, x = 4 + (w - h) / 2;
            beginPaint(g);
            g.setColor(0xE8F0E0);
            g.fillRect(4, 2, w, h);
            g.setColor(0xD03020);
            int minLat = Integer.MAX_VALUE, minLon = minLat, span = 1;
            for (int i = 0; i < n; i += 2) {
                minLat = Math.min(minLat, p[i]);
                minLon = Math.min(minLon, p[i + 1]);
            }
            for (int i = 0; i < n; i += 2) span = Math.max(span, Math.max(p[i] - minLat, p[i + 1] - minLon));
            for (int i = 2; i < n; i += 2) {
                g.drawLine(x + (p[i - 1] - minLon) * (h - 1) / span, 1 + h - (p[i - 2] - minLat) * (h - 1) / span,
                        x + (p[i + 1] - minLon) * (h - 1) / span, 1 + h - (p[i] - minLat) * (h - 1) / span);
            }
            g.setColor(0);
            Layout font = AppConfig.bodyFont;
            paintBody(g, drawBlock(Convert.wrap(nav.text(), font, 60, w), font, 4, h + 6, font.lineHeight));
        }
    }
}
