/*
 * Coordinates a route request from endpoint checks through the server reply. updateRoute,
 * calculateRoute and onKeyPressed check the endpoints, and the position is optionally waited on
 * through a progress dialog and refreshTimer. sendRouteRequest then records the endpoints and
 * dispatchRoute builds a RouteRequest and sends it through the host connection. Replies come back
 * through onData, which parses route parts and settings into the shared routeState, and through
 * onError and onClose. The aborted, busy and phase fields decide whether a late reply is still
 * applied. cancelRoute tears everything down, and routeData is the lock for clearing route state.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class RouteController extends FormScreen
  implements Loadable, Refreshable, RouteListener
{
  public int requestId;
  public boolean reloading;
  public boolean busy;
  private RouteRequest pendingRequest;
  /**
   * Last command seen by onData; onClose reads it to skip completion after commands 17 and 33.
   */
  private byte lastCommand;
  public int mode;
  public NavigationScreen navigator;
  public boolean hasRoute = false;
  public RouteResult routeResult;
  /**
   * Saved copy of routeState.status, taken in updateRoute, so it can be put back when validation,
   * the position wait or the request fails.
   */
  public RouteState routeState;
  /**
   * Set when the pending request is cancelled or times out; while set, onClose discards the reply
   * instead of completing routeData.
   */
  public boolean aborted;  
  public boolean dismissed = false;
  public RouteSettings routeConfig;
  public byte savedState;

  /**
   * 0 while startRoute waits for a position, 1 once sendRouteRequest has sent a request;
   * onTimerTick chooses its action by this value.
   */
  private byte phase;
  /**
   * -1 means not yet set; the first updateDistance call sets it to 120, and each dispatched
   * request carries the current value.
   */
  private int retryLimit;
  private int minDelay;
  public int counter = 0;
  private boolean initialized = false;
  /**
   * Chosen by startRoute and read by onKeyPressed: 0 recalculates between startPoint and endPoint,
   * 1 begins a fresh route, 2 begins an appended route.
   */
  private byte routeType;
  private boolean preferTraffic;
  public boolean loading = false;
  public Ticker refreshTimer;
  
  public RouteController(int id, AppHost host)
  {
    super(400, host);

    String percentage = super.host.getProperty("RR_EDGE_INDEX_PRECENTAGE");
    if (percentage != null)
    {
      Integer.parseInt(percentage);
    }

    this.retryLimit = -1;
    this.minDelay = -1;
  }


  public final void startNavigation()
  {
    if (navigator == null)
    {
      navigator = new NavigationScreen(402, super.host);

      navigator.setController(this);
    }

    navigator.start();

    routeResult = routeConfig.createResult();
  }
  
  /**
   * Status 1 marks a pending request. Example: validation returns -1 when the position source is
   * still in state 1, so the position is waited for instead of sending now. On -2 the old status
   * comes back only if nothing else changed it meanwhile.
   */
  public final void updateRoute(boolean reload)
  {
    this.savedState = routeState.status;
    routeState.status = 1;
    byte validation;
    if ((validation = validateEndpoints(routeState.currentPosition, routeState.destination)) == 0)
    {
      beginRoute(reload, Globals.navigationActive);
    }
    else if (validation == -1)
    {
      startRoute(true, reload, Globals.navigationActive);
    }
    else if (validation == -2)
    {
      if (routeState.status == 1)
        routeState.status = this.savedState;
    }
  }

  /**
   * Returns 0 when a request can go out now, -1 when the current position is needed but not yet
   * available though its source is in state 1, and -2 on error. A message is shown only for errors
   * that set one; a failed position check while navigating gives -2 silently. Endpoints that are
   * not the current position skip the position check entirely.
   */
  public byte validateEndpoints(Location start, Location end)
  {
    byte result = 0;
    String errorMsg = null;

    if (start.index == -1)
    {
      errorMsg = Strings.get(79);
      result = -2;
    }
    else if (end.index == -1)
    {
      errorMsg = Strings.get(80);
      result = -2;
    }
    else if (start.sameAs(end))
    {
      errorMsg = Strings.get(81);
      result = -2;
    }
    else if ((start.sameAs(routeState.currentPosition)) || (end.sameAs(routeState.currentPosition)))
    {
      if (Globals.navigationActive)
      {
        if (!((GameContext)super.host).checkPosition(true))
        {
          result = -2;
        }
      }
      else
      {
        if (!((GameContext)super.host).checkPosition(false))
        {
          if (routeState.positionSource.getState() != 1)
          {
            errorMsg = Strings.get(76);
            result = -2;
          }
          else
          {
            result = -1;
          }
        }
      }
    }

    if (errorMsg != null)
    {
      super.host.showMessage(null, errorMsg, 4);
    }

    return result;
  }

  public void calculateRoute(Location start, Location end, boolean traffic)
  {
    if (navigator != null) {
      navigator.refresh();
    }

    sendRouteRequest(start, end, (byte)0, traffic);
  }

  public void startRoute(boolean calculateNew, boolean start, boolean traffic)
  {
    // Example: calculateNew true and start false gives 1, and calculateNew false gives 0 whatever
    // start is.
    routeType = (byte)(calculateNew ? start ? 2 : 1 : 0);

    preferTraffic = traffic;

    phase = 0;
    
    super.host.showProgress(this, Strings.get(141));

    // Waiting ends either when onKeyPressed gets code 1 with a valid position, or when onTimerTick
    // fires with phase still 0 and gives up.
    Scheduler.schedule(this.refreshTimer, this, 1000);
  }

  /**
   * A pending request is cancelled only when no setRequestState request is marked busy, so a busy
   * request is not cut off. Mode 1 means append and mode 2 a new route.
   */
  private void beginRoute(boolean append, boolean traffic)
  {
    ((GameContext)super.host).setNavigationState(2);

    if (navigator != null) {
      navigator.stop();
    }

    if (!busy)
    {
      cancelPending();
    }

    if (navigator != null) {
      navigator.refresh();
    }

    byte mode = append ? (byte)1 : (byte)2;

    sendRouteRequest(routeState.currentPosition, routeState.destination, mode, traffic);
  }

  private void sendRouteRequest(Location from, Location to, byte mode, boolean traffic)
  {
    // The endpoints are stored before the busy check; a later route reply (command 5) copies them
    // into origin and destination.
    routeState.requestTime = System.currentTimeMillis();
    routeState.requestedFrom = from;
    routeState.requestedTo = to;

    if (!busy)
    {
      boolean isReroute = (mode == 1) || (mode == 2);

      if (isReroute)
      {
        super.host.setIndicator(12);
      }

      // Phase 1 makes a timer tick report a timeout instead of a position failure.
      phase = 1;

      String message = null;
      int id = -1;

      if (isReroute)
      {
        id = 131;
        message = Strings.get(id);
      }
      else if ((Config.trafficFeature) && (Globals.trafficEnabled))
      {
        message = Strings.get(152);
        
        if (Globals.trafficDisabled)
        {
          message = message + " (TRAFFIC DISABLED)";
        }
      }
      else
      {
        message = Strings.get(151);
      }

      // Only a reroute sets id, so this falls back to string 131 when that lookup returned null.
      if ((message == null) && (id > -1))
      {
        message = Strings.get(131);
      }

      super.host.showProgress(this, message);

      dispatchRoute(from, to, mode, traffic, false);

      switch (mode)
      {
        case 0:
          ((GameContext)super.host).setViewMode(2);

          if (((GameContext)super.host).tracker != null)
          {
            ((GameContext)super.host).tracker.reset();
          }

          if (((GameContext)super.host).tracker != null)
          {
            ((GameContext)super.host).tracker.logEventValue(8, traffic ? 1 : 0);
          }

          break;
        case 1:
          if (((GameContext)super.host).tracker != null)
          {
            ((GameContext)super.host).tracker.logEvent(7);
          }
          break;
        case 2:
          if (((GameContext)super.host).tracker != null)
          {
            ((GameContext)super.host).tracker.logEvent(12);
          }
          break;
      }
    }
  }

  /**
   * Only responses of kind 4 are handled. Command 18 carries settings, 5 the main route, 6, 30 and
   * 36 further route parts (loaded as parts 2, 3 and 4), and 33 traffic data.
   */
  public final void onData(Response response, byte cmd, byte[] data)
  {
    // The command is stored before the kind check, so onClose() sees it whatever the
    // response kind is.
    this.lastCommand = cmd;
    
    if (response.getKind() != 4)
      return;
    
    if (cmd == 18)
    {
      byte requestType;
      
      if ((requestType = ((RouteRequest)response).type) == 7)
      {
        // Request type 7 marks the navigator as rerouted before startNavigation runs.
        navigator.rerouted = true;
      }

      startNavigation();
      DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
      
      try
      {
        // The payload order is: a short count, then that many segment-type bytes, an int interval,
        // a traffic level byte, a skipped int, then a byte count of UTF messages.
        short count = stream.readShort();
        
        routeState.segmentTypes.removeAllElements();
        for (short i = 0; i < count; i = (short)(i + 1))
          routeState.segmentTypes.addElement(new Byte(stream.readByte()));
        // The interval arrives in seconds and is kept at 60 or more
        int interval;
        // Example: a value of 30 becomes 60, stored as 60000 ms.
        if ((interval = stream.readInt()) < 60) {
          interval = 60;
        }
        AppConfig.refreshInterval = (interval * 1000);

        byte trafficLevel = stream.readByte();

        // Level 2 means no traffic; any other level marks traffic available.
        if (Config.trafficFeature)
          routeState.trafficAvailable = 
          	(trafficLevel != 2);
        if (requestType == 0)
        {
          super.host.showNotice(3, Strings.get(130));

          navigator.setTrafficLevel(trafficLevel);
        }
        stream.readInt();

        byte length;
        // The count is a signed byte, so zero or a negative count leaves the previous messages in
        // place.
        if ((length = stream.readByte()) > 0)
        {
          routeState.messages = new String[length];

          for (int i = 0; i < length; i++)
            routeState.messages[i] = stream.readUTF();
        }
      }
      catch (IOException ex) {
      }
    }
    else if (cmd == 5)
    {
      routeState.routeCount += 1;

      routeConfig.cache.clear();

      // The old route is cleared before part 1 loads, so parts 2 to 4 from later commands add to a
      // fresh route.
      clearRouteState();
      routeState.routeData.load(1, data);
      
      routeState.origin = routeState.requestedFrom;
      routeState.destination = routeState.requestedTo;

      // The followMode flag set in dispatchRoute switches navigation on when the route arrives, if
      // it is not already on.
      if ((((RouteRequest)response).followMode) && (!Globals.navigationActive))
      {
        Globals.navigationActive = true;

        routeState.changed = true;
      }

      routeState.status = 2;
      navigator.showRoute();
    }
    else if (cmd == 6)
    {
      routeState.routeData.load(2, data);
    }
    else if (cmd == 30)
    {
      routeState.routeData.load(3, data);
    }
    else if (cmd == 36)
    {
      routeState.routeData.load(4, data);
    }
    else if ((Config.trafficFeature) && (cmd == 33))
    {
      startNavigation();
      try {
        super.host.setIndicator(23);

        // A type 0 request gets no flags; any other type gets every enabled traffic flag.
        int flags = ((RouteRequest)response).type == 0 ? 0 : TrafficFlags.enabledMask;

        navigator.trafficScreen.flags = flags;
        navigator.trafficScreen.parse(data);

        super.host.closeProgress(false);

        super.host.showScreen(405, navigator.trafficScreen);
      }
      catch (IOException ex) {
      }
    }
  }

  public final void onError(Response response, byte cmd, String nativeError)
  {
    // DialogUtil gets the first chance; if it handles the error, no state is rolled back here.
    if (DialogUtil.handleEvent(cmd, response, this))
    {
      return;
    }
    
    if (response.getKind() != 4)
      return;
    if (navigator != null) {
      navigator.refresh();
    }
    if (cmd == -34)
    {
      Globals.serviceEnabled = false;

      ((MainController)((GameContext)super.host).getScreen(5)).setServiceEnabled(false);
      Globals.serviceRevoked = true;
    }
    // A pending request returns to the status saved before it; a shown route (status 2) is reset
    // to 0.
    if (routeState.status == 1)
    {
      routeState.status = this.savedState;
    }
    else if (routeState.status == 2)
    {
      routeState.status = 0;
    }

    // These three codes also tear down the whole route through cancelRoute.
    if ((cmd == -40) || (cmd == -41) || (cmd == -42))
    {
      cancelRoute(true);
    }

    super.host.closeProgress(false);

    super.host.showMessage(null, DialogUtil.messageFor(cmd, nativeError), 4);
  }

  public final byte getStatus()
  {
	  return this.routeState.info.status;
  }

  /**
   * The first call starts the values, with retryLimit at 120 and minDelay at the given delay.
   * Later calls cap retryLimit at 120 and keep the smallest delay seen. Example: delays 40, 25 and
   * 30 leave minDelay at 25.
   */
  public final void updateDistance(int distance, int delay)
  {
    if (retryLimit == -1)
    {
      retryLimit = 120;
      minDelay = delay;

      return;
    }

    if (retryLimit > 120)
    {
      retryLimit = 120;
    }

    if (this.minDelay > delay)
      this.minDelay = delay;
  }

  public final void onPause()
  {
  }

  /**
   * A cancelled or timed-out request is only forgotten. Otherwise a kind 4 reply, unless its last
   * command was 17 or 33, clears the pending request and marks routeData complete.
   */
  public final void onClose(Response response)
  {
    if (aborted)
    {
      this.pendingRequest = null;
      return;
    }

    if ((response.getKind() != 4) || (this.lastCommand == 17) || (this.lastCommand == 33))
      return;

    this.pendingRequest = null;

    this.routeState.routeData.complete(true);

    return;
  }

  public final void setPaused(boolean paused)
  {
    // Needs startNavigation to have created the navigator first.
    navigator.setPaused(paused);
  }

  /**
   * Clears the busy flags first so cancelPending runs fully. State is cleared under the routeData
   * lock; clearRouteState takes the same lock again, which Java monitors allow. Navigation is
   * switched off last, and the trail restarts from the current position.
   */
  public final void cancelRoute(boolean notifyCaller)
  {
    this.busy = false;
    this.reloading = false;

    cancelPending();

    if (navigator != null) {
      navigator.stop();
    }
    ((MapScreen)((GameContext)super.host).getScreen(101)).navigation = null;

    synchronized (routeState.routeData)
    {
      routeState.messages = null;
     routeState.status = 0;

      if (Globals.navigationActive)
      {
        ((TrackingSource)this.routeState.positionSource).stop();
      }

      routeConfig.cache.clear();

      clearRouteState();
    }

    	
    if (Globals.navigationActive)
    {
      Globals.navigationActive = false;
      routeState.changed = true;

      routeState.trail.reset();
      routeState.startPoint = routeState.currentPosition;
    }
  }

  private void clearRouteState()
  {
    synchronized (this.routeState.routeData)
    {
      this.routeState.routeData.clear(true);
      this.routeState.overlay.clear();

      if (navigator != null)
      {
        navigator.refresh();
      }

      // A selected index of -100 is stored after a clear.
      this.routeState.selectedIndex = -100;
    }
  }

  /**
   * Phase 0 means the position never arrived: restore the status, stop the timer and drop any
   * pending request. Phase 1 means a request is still out: mark it aborted once and notify, and
   * onClose then discards its reply.
   */
  public final void onTimerTick(boolean force)
  {
    if (phase == 0) {
      routeState.status = savedState;

      Scheduler.cancel(this.refreshTimer);

      super.host.closeProgress(true);

      cancelPending();
    }
    else if ((phase == 1) && 
      (!aborted))
    {
      aborted = true;

      super.host.showNotice(3, Strings.get(140));

      dismissed = true;
    }
  }

  /**
   * Builds a request that copies the global options, the map scale from a freshly filled MapView,
   * and the retry values from updateDistance. When debug is set the primary option is sent in
   * place of the secondary one.
   */
  void dispatchRoute(Location from, Location to, byte mode, boolean traffic, boolean debug)
  {
    ((GameContext)super.host).session.routeMode = mode;

    MapView view = new MapView();
    routeState.fillView(view);

    pendingRequest = new RouteRequest();

    pendingRequest.clientId = Globals.clientId;

    pendingRequest.useTraffic = (Globals.trafficEnabled && !Globals.trafficDisabled);
    pendingRequest.routeOptions = Globals.routeOptions;

    pendingRequest.type = mode;
    pendingRequest.serviceEnabled = Globals.serviceEnabled;
    pendingRequest.primaryOption = 
    	routeConfig.primaryOption;
    pendingRequest.selectedOption = 
    	(debug ? routeConfig.primaryOption : routeConfig.secondaryOption); 
    pendingRequest.extraOption = 
    	routeConfig.extraOption;

    pendingRequest.mapScale = view.scale;
    pendingRequest.origin = from;
    pendingRequest.destination = to;
    pendingRequest.deviceInfo = ((GameContext)super.host).getDeviceInfo();

    pendingRequest.startIndex = 0;
    pendingRequest.endIndex = 0;
    pendingRequest.sessionId = Globals.sessionId;
    pendingRequest.retryLimit = this.retryLimit;
    pendingRequest.minDelay = this.minDelay;
    pendingRequest.followMode = traffic;
    pendingRequest.extendedData = Globals.extendedData;

    // Cleared so the response to this request is handled by onClose().
    aborted = false;

    pendingRequest.sent = false;
    ((GameContext)super.host).getConnection().send(pendingRequest, this, 50);
  }

  /**
   * Replaces the pending request with a bare one carrying an action and type and keeps only the
   * previous followMode. With requestOnly true, busy blocks sendRouteRequest and stops beginRoute
   * from cancelling it until cancelRoute clears it.
   */
  public final void setRequestState(byte action, byte mode, boolean requestOnly)
  {
    RouteRequest previous = this.pendingRequest;

    ((GameContext)super.host).getConnection().cancel(this.pendingRequest);
    this.pendingRequest = new RouteRequest();

    if (previous != null)
    {
      this.pendingRequest.followMode = previous.followMode;
    }

    this.pendingRequest.action = action;
    this.pendingRequest.type = mode;
    this.busy = requestOnly;
    this.reloading = requestOnly;
    ((GameContext)super.host).getConnection().send(this.pendingRequest, this, 50);

    switch (mode)
    {
      case 6:
        if (((GameContext)super.host).tracker != null)
          ((GameContext)super.host).tracker.logEvent(11);
        break;
      default:
        if (((GameContext)super.host).tracker != null)
          ((GameContext)super.host).tracker.logEvent(10);
        break;
    }
  }

  /**
   * Does nothing when no request is pending.
   */
  public final void cancelPending()
  {
    if (pendingRequest != null)
    {
      // Setting aborted makes onClose() drop any response that still arrives.
      aborted = true;
      ((GameContext)super.host).getConnection().cancel(pendingRequest);
      pendingRequest = null;
    }
  }

  /**
   * Passes the pending request to the connection to be sent again.
   */
  public final void resendPending()
  {
    ((GameContext)super.host).getConnection().resend(pendingRequest, 10);
  }

  /**
   * Returns false when code 1 arrives and the position check passes; the route then starts
   * according to routeType. Any other case returns true.
   */
  public final boolean onKeyPressed(int code)
  {
    boolean shouldNotify = true;

    if (code == 1)
    {
      if (((GameContext)super.host).checkPosition(false))
      {
        shouldNotify = false;
        super.host.closeProgress(false);
        switch (routeType)
        {
          case 0:
            calculateRoute(routeState.startPoint, routeState.endPoint, preferTraffic);
            break;
          case 1:
            beginRoute(false, preferTraffic);
            break;
          case 2:
            beginRoute(true, preferTraffic);
            break;
        }
      }
    }

    return shouldNotify;
  }
}
