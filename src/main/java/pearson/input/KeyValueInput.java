package pearson.input;

import vue.exam.core.util.CaseInsensitiveString;

/**
 * Use this InputDescriptor subclass to store a key/value pair as a single response
 * 
 */
public class KeyValueInput implements InputDescriptor {
  private static final long serialVersionUID = 1L;
  
  private final String key;
  private final String value;
  
  public KeyValueInput(String key, String value) {
    this.key = key;
    this.value = value;
  }
  
  /**
   * Key and value are compared ignoring case; a null key or value on this object throws
   * NullPointerException.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof KeyValueInput)) {
      return false;
    }
    
    KeyValueInput that = (KeyValueInput) obj;
    if (this.getKey().equalsIgnoreCase(that.getKey()) && this.getValue().equalsIgnoreCase(that.getValue())) {
      return true;
    }
    
    return false;
  }
  
  /**
   * @return get the name part of the key/value pair
   */
  public String getKey() {
    return key;
  }
  
  /**
   * @return get the value part of the key/value pair
   */
  public String getValue() {
    return value;
  }
  
  public int hashCode() {
    int hashCode = 17;
    // Folding case as equalsIgnoreCase does keeps the hash consistent with the case-insensitive
    // equals, whatever the default locale.
    hashCode = hashCode * 37 + new CaseInsensitiveString(this.key).hashCode();
    hashCode = hashCode * 37 + new CaseInsensitiveString(this.value).hashCode();
    
    return hashCode;
  }
  
  public String toString() {
    return this.value;
  }
  
  /**
   * For example key "A" and value "x" give "A::x".
   */
  public String getInputAsString() {
    return this.getKey() + "::" + this.getValue();
  }
}
