package unnamed;

/**
 * Answer of translate/photo. Nothing reads its fields.
 */
public class TranslateResponse {
}
