/*
 * Read-only script view of a Delivery. Its getters forward to the delivery on each call, and two
 * overloads format times using a SimpleDateFormat pattern the caller supplies. The constructor is
 * package-private, so only code in this package can create one, and it rejects a null delivery.
 */
package vue.exam.core.script.api;

import com.dorlera.util.Date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import pearson.delivery.Delivery;

/**
 * Exposes an immutable view of the wrapped object to scripts.
 */
public final class ImmutableDeliveryImpl implements ImmutableDelivery {
    private final Delivery proxy;

    ImmutableDeliveryImpl(Delivery aProxy) {
        if (aProxy == null) { throw new IllegalArgumentException("Null: proxy"); }
        proxy = aProxy;
    }

    @Override
    public final int getAttempts() {
        return proxy.getAttempts();
    }

    @Override
    public final String getClientRegistrationID() {
        return proxy.getClientRegistrationID();
    }

    @Override
    public final long getPooledBreakTimeRemaining() {
        return proxy.getPooledBreakTimeRemaining();
    }

    @Override
    public final String getPooledBreakTimeRemaining(final String aPattern) {
        // A new formatter is built on each call, so no formatter state is shared between calls; an
        // invalid pattern makes SimpleDateFormat throw IllegalArgumentException.
        final DateFormat format = new SimpleDateFormat(aPattern);
        // Using GMT keeps the duration from being shifted by the local zone offset, so 5400
        // seconds with "HH:mm:ss" gives "01:30:00". Hour fields count within a day, so 90000
        // seconds also shows "01:00:00".
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        // seconds to milliseconds
        return format.format(proxy.getPooledBreakTimeRemaining() * 1000L);
    }

    public final Date getDeliveryDate() {
        return new Date(proxy.getDeliveryDate().getTime());
    }

    public final String getDeliveryDate(final String aPattern) {
        // This overload formats in the default time zone, unlike the break-time formatting above.
        final java.util.Date dt = new java.util.Date(getDeliveryDate().getTime());
        return new SimpleDateFormat(aPattern).format(dt);
    }

    @Override
    public final String getRegistrationID() {
        return proxy.getRegistrationID();
    }

    @Override
    public final String getValidationCode() {
        return proxy.getValidationCode();
    }
}
