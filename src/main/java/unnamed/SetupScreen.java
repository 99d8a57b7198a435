package unnamed;

/**
 * The setup prompt's controller (screen 211): when the server asks for setup (-61) it holds the
 * refused request, shows the prompt (view 203) and, once a value is submitted, sends the request
 * again with it.
 */
public final class SetupScreen extends FormScreen {

    /** True until a setup value has been given once. */
    public static boolean firstRun = true;
    public String text;
    private DialogState state;
    private boolean resend;

    public SetupScreen(int id, AppHost host) {
        super(id, host);
    }

    /** Shows the prompt for the request that state holds. */
    public void begin(DialogState state) {
        this.state = state;
        setResend(true);
        firstRun = Prompts.setupValue == null;
        host.showScreen(203, this);
    }

    /** Whether a submitted value goes on with a held request, or is only kept. */
    public void setResend(boolean resend) {
        this.resend = resend;
    }

    public void submit(String text) {
        this.text = text;
        Prompts.setupValue = text;
        host.back();
        if (resend) Prompts.connection.send(state.response, state.loadable, 50);
    }
}
