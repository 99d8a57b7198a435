package unnamed;

/** The help controller (code 100): the topic the help view shows and its flags. */
public final class TopicScreen extends FormScreen {

    public int topicId, topicFlags;

    public TopicScreen(int id, AppHost host) {
        super(id, host);
    }
}
