package app.searchwith.shared.ipc;

/** The settings service of the core app. */
interface ISettingsService {
    boolean isProUser();
}
