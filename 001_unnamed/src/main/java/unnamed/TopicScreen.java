package unnamed;

/** TODO issue 2: help topics. */
public final class TopicScreen extends FormScreen {
    public int topicId, topicFlags;

    public TopicScreen(int id, AppHost host) { super(id, host); }
}
