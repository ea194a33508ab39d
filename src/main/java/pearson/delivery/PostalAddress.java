package pearson.delivery;

/**
 * This class represent the postal address of the candidate
 */
public class PostalAddress {
    /**
     * city of the candidate postal address
     */
    private final String city;
    /**
     * Address line of the postal address
     */
    private final String[] addressLines;
    /**
     * State of the candiate postal address
     */
    private final String state;
    /**
     * Country of the postal address
     */
    private final String country;
    /**
     * Postal code of the postal address
     */
    private final String postalCode;
    
    /**
     * The values are stored as given without checks, so any of them may be null.
     */
    public PostalAddress(String[] addressLines, String city, String state, String country, String postalCode) {
        // The array is kept, not copied, so changes by the caller or by a getter user show through
        // this object.
        this.addressLines = addressLines;
        this.city = city;
        this.state = state;
        this.country = country;
        this.postalCode = postalCode;
    }
    
    /**
     * Returns the address Lines section of the address.
     * @return String[] Street addresss of the Candidiate
     */
    public String[] getAddressLines() {
        return this.addressLines;
    }
    
    /**
     * Returns the city section of the address.
     * @return String City Name of the Candidate Postal Address
     */
    public String getCity() {
        return this.city;
    }
    
    /**
     * Returns the Country of the Postal Address
     * @return Country of the Postal Address
     */
    public String getCountry() {
        return this.country;
    }
    /**
    * Returns the Postal Code of the Postal Address
    * @return Postal Code of the Postal Address
    */
    public String getPostalCode() {
        return this.postalCode;
    }
    
    /**
    * Returns the State of the Postal Address
    * @return State of the Postal Address
    */
    public String getState() {
        return this.state;
    }

}
