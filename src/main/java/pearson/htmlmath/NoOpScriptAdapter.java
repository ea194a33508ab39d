/*
 * A script processor that passes its input through, used by MathHtmlDocument's single-argument
 * constructor. Conversions join or return their input unchanged, and evaluate and validate always
 * throw UnsupportedOperationException.
 */
package pearson.htmlmath;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import com.dorlera.exam.core.script.ScriptProcessor;

final class NoOpScriptAdapter implements ScriptProcessor
   {
   /**
    * With prefix "return system.", script "x" and suffix "", the result is "return system.x".
    */
   @Override
   public final String convert(@Nonnull final String prefix, @Nonnull final String script, @Nonnull final String suffix)
      { return prefix + script + suffix; }

   @Override
   public final String convertScriptClose(@Nonnull final String script)
      { return script; }

   /**
    * Returning the tag unchanged means a "${x}" expression ends up wrapped in the plain dyn start
    * and end tags.
    */
   @Override 
   public final String convertScriptOpen(@Nonnull final String script)
      { return script; }

   @Override
   public final Object evaluate(@Nonnull final String script, @Nullable final String scriptId)
      { throw new UnsupportedOperationException("No op script adapter cannot evaluate scripts"); }

   public final void validate(@Nonnull final String script, @Nullable final String notUsed)
      { throw new UnsupportedOperationException("No op script adapter cannot evaluate scripts"); }   
   }
