package unnamed;

/**
 * Answer of translate/photo: the translated picture, Base64-encoded, that PhotoBilingualTransActivity shows.
 */
public class TranslateResponse {
    private String image;

    public String getImage() {
        return image;
    }
}
