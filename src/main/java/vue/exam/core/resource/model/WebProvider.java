/*
 * Holds four fixed strings for a web provider: its ID, the login encoder name, the login encoding
 * salt and the HTTP request method. All four are set once in the constructor and then only read.
 */
package vue.exam.core.resource.model;

import org.jetbrains.annotations.NotNull;

public class WebProvider {

    private final String httpRequestMethod;

    private final String loginEncoder;

    private final String loginEncodingSalt;

    private final String providerID;

    /**
     * The parameter order (ID, encoder, salt, method) differs from the field order, and because
     * all four are strings the compiler cannot catch swapped arguments.
     */
    public WebProvider(@NotNull String providerID,
                       @NotNull String loginEncoder,
                       @NotNull String loginEncodingSalt,
                       @NotNull String httpRequestMethod) {
        this.providerID = providerID;
        this.loginEncoder = loginEncoder;
        this.loginEncodingSalt = loginEncodingSalt;
        this.httpRequestMethod = httpRequestMethod;
    }

    public String getHttpRequestMethod() {
        return httpRequestMethod;
    }

    public String getLoginEncoder() {
        return loginEncoder;
    }

    public String getLoginEncodingSalt() {
        return loginEncodingSalt;
    }

    public String getProviderID() {
        return providerID;
    }
}
