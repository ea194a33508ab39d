/*
 * Immutable value that pairs a profile file path with a profile name. Equality and hashing use
 * both strings, and an empty name marks the default profile.
 */
package pearson.profile;

import com.dorlera.util.Validator;

public class ProfileReference {

    private final String path;

    private final String profileName;

    public ProfileReference(String profilePath, String theProfileName) {
        Validator.requireNonNull("path", profilePath);
        Validator.requireNonNull("profileName", theProfileName);

        path = profilePath;
        profileName = theProfileName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final ProfileReference that = (ProfileReference) obj;

        if (!path.equals(that.path)) {
            return false;
        }

        if (!profileName.equals(that.profileName)) {
            return false;
        }

        return true;
    }

    public String getPath() {
        return path;
    }

    public String getProfileName() {
        return profileName;
    }

    @Override
    public int hashCode() {
        int result;
        // Combines the hashes as 31 * path hash + name hash, using the same two strings that
        // equals compares.
        result = path.hashCode();
        result = 31 * result + profileName.hashCode();
        return result;
    }

    public boolean isDefaultProfile() {
        return (profileName == null || profileName.length() == 0);
    }


    @Override
    public String toString() {
        // Joins the two parts with ';', so path "p" and name "n" print as "p;n".
        return path + ';' + profileName;
    }
}
