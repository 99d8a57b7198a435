package unnamed;

/** TODO issue 6: the country list. */
public final class ActionCommand extends BaseForm {
    public ActionCommand(BaseForm owner, String title) { super(602, title, 1); }

    public void setOwner(BaseForm owner) { }
}
