package cc;

/**
 * What the picture selector read of a media file: a its width and b its height in pixels (0 when
 * unknown).
 */
public final class b_2 {

    public int a;
    public int b;

    public b_2(int width, int height) {
        this.a = width;
        this.b = height;
    }
}
