package app.permissions;

/** One part of a permission prompt: its title and the permissions it asks for. */
public final class Segment {
    public final String title;
    public final String[] permissions;

    public Segment(String title, String[] permissions) {
        this.title = title;
        this.permissions = permissions;
    }
}
