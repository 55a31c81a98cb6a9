package app.searchwith.shared.ipc;

/** The history service of the standalone history app. */
interface IHistoryService {
    void logSearch(String query, String engineName, String engineIconResName);
}
