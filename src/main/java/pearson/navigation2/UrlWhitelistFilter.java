package pearson.navigation2;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class UrlWhitelistFilter extends NavigationAdapter {

    /**
     * Characters escaped in the literal parts of a pattern so they match themselves, such as the
     * dots in a host name.
     */
    private static final char[] regexSpecialChars = new char[] { '[', '$', '.', '?', '*', '+', '(', ')' };

    private static final Category log = Logger.getLogger(UrlWhitelistFilter.class);

    private List<String> whiteList;

    public UrlWhitelistFilter(List<String> candidates) {
        List<String> expandedCandidates = new ArrayList<String>(candidates);
        for (String candidate : candidates) {
            String url = candidate;
            boolean containsProtocol = matchesPrefix(url, "http://") || matchesPrefix(url, "https://");
            if (!containsProtocol) {
                expandedCandidates.add("http://" + url);
                expandedCandidates.add("https://" + url);
            }
        }
        whiteList = new ArrayList<String>(expandedCandidates.size());
        for (String candidate : expandedCandidates) {
            whiteList.add(toRegex(candidate));
        }
    }

    private static boolean matchesPrefix(String text, String prefix) {
        // compares leading characters of text and prefix, stopping near the text's end or at a wildcard
        for (int x = 0; x < text.length() && x < prefix.length(); x++) {
            if (text.substring(0, x).equalsIgnoreCase(prefix.substring(0, x))
                    && (x == text.length() - 1 || text.charAt(x + 1) == '*')) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean beforeNavigation(String url) {
        for (String whiteListed : whiteList) {
            // String.matches needs the whole URL to match, so host\.test/.* does not accept a URL
            // that has text before host.test.
            if (url.matches(whiteListed)) {
                return false;
            }
        }
        log.info("Candidate tried to go to a URL not in the white list: " + url);
        return true;
    }

    private static String toRegex(String glob) {
        String[] parts = glob.split("\\*");
        for (int x = 0; x < parts.length; x++) {
            for (char c : regexSpecialChars) {
                parts[x] = parts[x].replace("" + c, "\\" + c);
            }
        }
        StringBuilder globRegex = new StringBuilder();
        if (glob.startsWith("*")) {
            globRegex.append(".*");
        }
        for (int x = 0; x < parts.length; x++) {
            globRegex.append(parts[x]);
            if (x < parts.length - 1 || glob.endsWith("*")) {
                globRegex.append(".*");
            }
        }
        return globRegex.toString();
    }

}
