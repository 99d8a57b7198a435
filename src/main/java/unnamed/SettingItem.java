package unnamed;

/** A settings or menu row: icon, text and caption. */
public class SettingItem extends Component {

    public SettingItem(BaseForm form, int action) {
        super(form, action, null, null, 2);
    }
}
