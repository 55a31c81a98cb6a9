package app.searchwith.community;

public final class R {
    private R() { }
}
