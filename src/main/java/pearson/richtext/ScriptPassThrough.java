/*
 * A ScriptProcessor that leaves scripts unchanged. convert just joins the opening tag, source and
 * closing tag, and the open and close conversions return their input as is. evaluate always yields
 * an empty string, and validate accepts every input.
 */
package pearson.richtext;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import com.dorlera.exam.core.script.ScriptProcessor;

final class ScriptPassThrough implements ScriptProcessor {
  @Override
  public final String convert(@Nonnull String openingTag, @Nonnull String scriptSrc, @Nonnull String closingTag) {
    return openingTag + scriptSrc + closingTag;
  }

  @Override
  public final String convertScriptClose(@Nonnull String scriptSrc) {
    return scriptSrc;
  }

  @Override
  public final String convertScriptOpen(@Nonnull String scriptSrc) {
    return scriptSrc;
  }

  @Override
  public final Object evaluate(@Nonnull String scriptSrc, @Nullable String scriptType) {
    return "";
  }

  public final void validate(@Nonnull String scriptSrc, @Nullable String scriptType) {}
}
