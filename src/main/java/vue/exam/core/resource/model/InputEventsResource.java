/*
 * Holds the keyboard and mouse events collected for a resource as two separate lists, each in the
 * order events are added. Callers add events through the two add methods, which wrap the modifier
 * array and the key or button in a value object, and read them back through the getters.
 * KeyboardEvent and MouseEvent compare by content, so they can serve as set members or map keys.
 * MouseButton.forName turns free text into a button.
 */
package vue.exam.core.resource.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InputEventsResource {
    /**
     * Insertion order is kept, and adding the same event twice stores it twice.
     */
    private final List<KeyboardEvent> keyboardEvents = new ArrayList<KeyboardEvent>();
    private final List<MouseEvent> mouseEvents = new ArrayList<MouseEvent>();

    public void addKeyboardEvent(@Nullable String[] modifiers,
                                 @NotNull String virtualKey) {
        keyboardEvents.add(new KeyboardEvent(modifiers, virtualKey));

    }

    public void addMouseEvent(@Nullable String[] modifiers,
                              @NotNull MouseButton button) {
        mouseEvents.add(new MouseEvent(modifiers, button));
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller show up in this resource.
     */
    public List<KeyboardEvent> getKeyboardEvents() {
        return keyboardEvents;
    }

    public List<MouseEvent> getMouseEvents() {
        return mouseEvents;
    }

    public static class KeyboardEvent {
        /**
         * Stored as passed and not copied, so a later change to the caller's array also changes
         * this event's equality and hash code.
         */
        private final String[] modifiers;
        private final String virtualKey;

        public KeyboardEvent(@Nullable String[] modifiers,
                             @NotNull String virtualKey) {
            this.modifiers = modifiers;
            this.virtualKey = virtualKey;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other == null || getClass() != other.getClass()) return false;

            KeyboardEvent that = (KeyboardEvent) other;

            // Arrays.equals treats two null arrays as equal and compares elements in order, so
            // {"CTRL","SHIFT"} and {"SHIFT","CTRL"} are different events.
            if (!Arrays.equals(modifiers, that.modifiers))
                return false;

            if (virtualKey != null ? !virtualKey.equals(that.virtualKey) :
                    that.virtualKey != null) return false;

            return true;
        }

        public String[] getModifiers() {
            return modifiers;
        }

        public String getVirtualKey() {
            return virtualKey;
        }

        @Override
        public int hashCode() {
            // Matches equals: a null array hashes to 0, and the order of the modifiers changes the
            // hash.
            int result = modifiers != null ? Arrays.hashCode(modifiers) : 0;
            result = 31 * result + (virtualKey != null ? virtualKey.hashCode() : 0);
            return result;
        }
    }

    public enum MouseButton {
        LEFT, MIDDLE, RIGHT, SCROLL;

        public static MouseButton forName(@NotNull String name) {
            for (MouseButton value : MouseButton.values()) {
                // Trimming and upper-casing with a fixed English locale lets " scroll " match
                // SCROLL whatever the default locale is; a null name throws NullPointerException
                // here.
                if (value.name().equals(name.trim().toUpperCase(Locale.ENGLISH)))
                    return value;
            }
            // Reached for any text that matches no constant, such as "back".
            throw new IllegalArgumentException("No such mouse button = " + name);
        }
    }

    public static class MouseEvent {
        private final MouseButton button;
        private final String[] modifiers;

        public MouseEvent(@Nullable String[] modifiers,
                          @NotNull MouseButton button) {
            this.modifiers = modifiers;
            this.button = button;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other == null || getClass() != other.getClass()) return false;

            MouseEvent that = (MouseEvent) other;

            if (button != that.button) return false;
            if (!Arrays.equals(modifiers, that.modifiers)) return false;

            return true;
        }

        public MouseButton getButton() {
            return button;
        }

        public String[] getModifiers() {
            return modifiers;
        }

        @Override
        public int hashCode() {
            int result = button.hashCode();
            result = 31 * result + Arrays.hashCode(modifiers);
            return result;
        }
    }
}
