package unnamed;

/**
 * Which server region the app talks to. The China API pays through WeChat and Alipay, the other
 * one through Google Play. The system property "vadiutor.api.china" set to true selects the China
 * API.
 */
public class ApiConfig2 {
    public static boolean isChinaApi() {
        return Boolean.getBoolean("vadiutor.api.china");
    }
}
