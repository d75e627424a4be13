package unnamed;

/**
 * Membership levels as the pay server names them (memberType of app/user/getMemberAndTransInfo).
 */
public final class MemberType {
    public static final String ADVANCED = "ADVANCED";
    public static final String INTERMEDIATE = "INTERMEDIATE";
    public static final String PRIMARY = "PRIMARY";

    private MemberType() {
    }
}
