/*
 * Wraps one non-null value of any type so it can be streamed. stream writes the wrapper's class
 * with version 0, followed by the value. The decoding constructor accepts only version 0 and reads
 * the value back.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

public final class UnknownTypeWrapper<T> implements Streamable {

  private T value;

  public UnknownTypeWrapper(final T value) {

    super();

    Validator.requireNonNull("value", value);

    this.value = value;
  }

  public UnknownTypeWrapper(final ObjectStreamDecoder decoder, final int version) throws ContentException {

    super();

    Validator.requireNonNull("decoder", decoder);

    // Any other version fails with ContentException before anything is read from the decoder.
    if (version != 0) {

      throw new ContentException(new StringBuilder().append("Incompatible version: ")
          .append("Expected ").append(0)
          .append("; got ").append(version).toString());
    }
    // Unchecked cast, because of erasure: a value that does not match T fails only where it is
    // later used as a T.
    value = (T) decoder.decodeObject();
  }

  public final T getValue() {
    return value;
  }

  @Override
  public final void stream(final Encoder encoder) throws ContentException {

    Validator.requireNonNull("encoder", encoder);

    encoder.encodeType(getClass(), 0)
        .encodeObject(value);
  }

  @Override
  public final String toString() {

    StringBuilder sb = new StringBuilder();

    // Starts with Object.toString's class-and-hash text, followed by the wrapped value.
    sb.append(super.toString())
        .append('{')
        .append("value=")
        .append(value)
        .append('}');

    return sb.toString();
  }
}
