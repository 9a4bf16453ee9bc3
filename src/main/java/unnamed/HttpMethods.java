/*
 * Builds three shared os0 constants once, at class load: from "GET", from we2.b, and from null.
 */
package unnamed;

public abstract class HttpMethods
{
    public static final os0 GET;
    public static final os0 METHOD_DEFAULT;
    public static final os0 METHOD_NONE;
    
    static {
        GET = new os0("GET");
        METHOD_DEFAULT = new os0(we2.b);
        METHOD_NONE = new os0(null);
    }
}
