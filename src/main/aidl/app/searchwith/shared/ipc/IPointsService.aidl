package app.searchwith.shared.ipc;

/** The points service of the ads app: counts searches towards the user's XP. */
interface IPointsService {
    int getTotalXP();
    void logSearch(String maskedCategory, String engineName, String sessionType, boolean isAdSupported, boolean isTelemetryEnabled);
}
