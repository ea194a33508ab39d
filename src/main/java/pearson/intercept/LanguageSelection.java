/*
 * Pairs a selected Locale with a language entry as a serializable value. equals and hashCode both
 * use exactly these two fields and accept nulls through Objects, so equal selections always hash
 * alike.
 */
package pearson.intercept;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

import pearson.ime.LanguageEntry;

/**
 * Pairs a selected Locale with its language entry.
 * 
 */
public class LanguageSelection implements Serializable {
  private static final long serialVersionUID = -6746331117571311412L;

  private final Locale locale;

  private final LanguageEntry languageEntry;

  public LanguageSelection(Locale locale, LanguageEntry languageEntry) {
    this.locale = locale;
    this.languageEntry = languageEntry;
  }

  public Locale getSelectedLocale() {
    return locale;
  }

  public LanguageEntry getLanguageEntry() {
    return languageEntry;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    // Uses exact class comparison rather than instanceof, so an instance of a subclass never
    // equals a plain LanguageSelection.
    if (obj == null || getClass() != obj.getClass())
      return false;
    LanguageSelection that = (LanguageSelection) obj;
    return Objects.equals(locale, that.locale) && Objects.equals(languageEntry, that.languageEntry);
  }

  @Override
  public int hashCode() {
    return Objects.hash(locale, languageEntry);
  }

}
