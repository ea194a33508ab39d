package pearson.delivery;

import com.dorlera.util.StringUtils2;

import java.io.File;

/**
 * Information associated with the candidate specified within the delivery
 * instructions.
 *
 */
public final class CandidateInfo {

    private final File candidatePhoto;
    private String fullName = ""; //NOPMD
    private String sortableName = "";
    private final String firstName;
    private final String lastName;
    private final String middleName;
    private final PostalAddress primaryAddress;
    private final String primaryID;
    private final String salutation;
    private final String secondaryID;

    public CandidateInfo(String primaryID,
                         String secondaryID,
                         String salutation,
                         String firstName,
                         String middleName,
                         String lastName,
                         PostalAddress primaryAddress,
                         File candidatePhoto) { //NOPMD
        // Every name and id part is normalized to empty instead of null.
        this.primaryID = StringUtils2.nullToEmpty((Object) primaryID);
        this.secondaryID = StringUtils2.nullToEmpty((Object) secondaryID);
        this.salutation = StringUtils2.nullToEmpty((Object) salutation);
        this.firstName = StringUtils2.nullToEmpty((Object) firstName);
        this.middleName = StringUtils2.nullToEmpty((Object) middleName);
        this.lastName = StringUtils2.nullToEmpty((Object) lastName);
        this.primaryAddress = primaryAddress;
        this.candidatePhoto = candidatePhoto;

        // The checks below use the raw arguments, so parts that are null or blank are skipped and
        // never add extra spaces. For example, first Ann, no middle, last Lee gives full name "Ann
        // Lee" and sortable name "Lee, Ann".
        if (!StringUtils2.isBlank(firstName)) {
            fullName = (fullName + ' ' + firstName).trim();
            sortableName = (sortableName + ' ' + firstName).trim();
        }

        if (!StringUtils2.isBlank(middleName)) {
            fullName = (fullName + ' ' + middleName).trim();
            sortableName = (sortableName + ' ' + middleName).trim();
        }

        if (!StringUtils2.isBlank(lastName)) {
            fullName = (fullName + ' ' + lastName).trim();

            // the sortable name puts the last name first
            if ( lastName.trim().length() > 0 ) {
               // The last name is not trimmed here, so surrounding spaces inside it are kept.
               sortableName = (lastName + ", " + sortableName).trim();
           }

        }
    }

    /**
     * Returns the candidate photo {@link File}
     * @return {@link File} representing the candidate photo
     */
    public final File getCandidatePhoto() {
        return candidatePhoto;
    }

    /**
     * Returns the first name of this candidate
     * @return {@link String} representing the first name
     */
    public final String getFirstName() {
        return firstName;
    }

    /**
     * Returns the full name of this candidate
     * @return {@link String} representing the full name
     */
    public final String getFullName() {
        return fullName;
    }

    /**
     * Returns the last name of this candidate
     * @return {@link String} representing the last name
     */
    public final String getLastName() {
        return lastName;
    }

    /**
     * Returns the middle name of this candidate
     * @return {@link String} representing the middle name
     */
    public final String getMiddleName() {
        return middleName;
    }

    /**
     * Returns the primary address
     * @return {@link PostalAddress} The address instance
     */
    public final PostalAddress getPrimaryAddress() {
        return primaryAddress;
    }

    /**
     * Returns the primary id for this candidate
     * @return {@link String} representing the primary id
     */
    public final String getPrimaryID() {
        return primaryID;
    }

    /**
     * Returns the salutation of this candidate
     * @return {@link String} representing the salutation
     */
    public final String getSalutation() {
        return salutation;
    }

    /**
     * Returns the secondary id for this candidate
     * @return {@link String} representing the secondary id
     */
    public final String getSecondaryID() {
        return secondaryID;
    }

    public final String getSortableName() {
        return sortableName;
    }

}
