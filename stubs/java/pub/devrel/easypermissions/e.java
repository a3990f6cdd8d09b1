// Stands in for EasyPermissions' R: the ids of its strings.
package pub.devrel.easypermissions;

public final class e {

    public static final class a_2 {
        public static final int rationale_ask = R.string.rationale_ask;
        public static final int rationale_ask_again = R.string.rationale_ask_again;
        public static final int title_settings_dialog = R.string.title_settings_dialog;
    }
}
