package pearson.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

class LogAppenderTest {

    @Test
    @SuppressWarnings("unchecked")
    void passesInfoWarnAndErrorMessagesToTheBroadcastersListeners() throws Exception {
        final List<String> seen = new ArrayList<>();
        final ListenerBroadcaster broadcaster = new ListenerBroadcaster();
        final Field listeners = ListenerBroadcaster.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((Collection<LogListener>) listeners.get(broadcaster)).add((LogListener) Proxy.newProxyInstance(
                LogListener.class.getClassLoader(), new Class<?>[] {LogListener.class},
                (proxy, method, args) -> seen.add(method.getName() + ((String) args[0]).substring(23))));
        final LogAppender appender = new LogAppender(broadcaster);
        final Logger logger = Logger.getLogger(LogAppenderTest.class);

        appender.doAppend(new LoggingEvent(Logger.class.getName(), logger, Level.INFO, "started", null));
        appender.doAppend(new LoggingEvent(Logger.class.getName(), logger, Level.WARN, "slow", null));
        appender.doAppend(new LoggingEvent(Logger.class.getName(), logger, Level.ERROR, "failed", null));

        assertEquals(List.of("info : INFO  : started", "warn : WARN  : slow", "error : ERROR : failed"), seen);
    }

    @Test
    void anAppenderRemoverRemovesItsAppenderFromTheRootLogger() {
        // Loads LogConfig first, as its first load clears the root logger's appenders.
        LogConfig.getFileAppenderFile();
        final LogAppender appender = new LogAppender(new ListenerBroadcaster());
        Logger.getRootLogger().addAppender(appender);

        new AppenderRemover(appender).removeLogAppender();

        assertFalse(Collections.list(Logger.getRootLogger().getAllAppenders()).contains(appender));
    }
}
