/*
 * Hands back, on every getValue call, the one LanguageCode given to the constructor, which is
 * annotated as not null.
 */
package vue.exam.core.resource;

import org.jetbrains.annotations.NotNull;

public class ConstantLanguageCodeFactory implements LanguageCodeFactory {
    private final LanguageCode languageCode;

    public ConstantLanguageCodeFactory(@NotNull LanguageCode languageCode) {
        this.languageCode = languageCode;
    }

    @Override
    public LanguageCode getValue() {
        return languageCode;
    }
}
