/*
 * Listens on a TCP server socket, reads one serialized SystemRequest from each accepted connection
 * and hands it to the SystemRequestDispatcher, all on the thread that calls run(). The port comes
 * from PortNumber, or from discoverPortForUse when that port is zero or negative. Another thread
 * stops the loop by calling aboutToEnd(), which sets a flag that the accept loop checks after each
 * two-second accept timeout. run() then closes the server socket.
 */
package vue.exam.driver.init;

import com.dorlera.util.Validator;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import pearson.command.SystemRequest;
import pearson.command.SystemRequestDispatcher;

/**
 * {@code SocketCommandMonitor} is a {@link PollingTask} that listens for
 * commands on a server socket. Each command read from an accepted
 * connection is passed to the request handler's
 * {@code dispatch} method.
 */
public class SocketCommandMonitor extends PollingTask
{
    private static final Logger log =
        Logger.getLogger(SocketCommandMonitor.class);

    public static final int DEFAULTPORT = 64534;

    /** Only a small system request and its command name may be read from a connection. */
    private static final ObjectInputFilter REQUEST_FILTER = ObjectInputFilter.Config.createFilter(
        "maxdepth=4;maxrefs=16;maxbytes=4096;pearson.command.SystemRequest;pearson.command.CommandName;"
        + "java.lang.Enum;!*");

    private final AtomicBoolean stopRequested = new AtomicBoolean(false);
    private final SystemRequestDispatcher requestHandler;
    private final ServerSocket serverSocket;

    public SocketCommandMonitor(SystemRequestDispatcher handler,
                                PortNumber portNumber) throws IOException
    {
        // Registered as single-shot with a zero poll interval; run() loops by itself until a stop
        // is requested.
        super("Socket Command Monitor", 0, true);
        Validator.requireNonNull("requestHandler", handler);
        this.requestHandler = handler;

        int p = portNumber.getPort();

        if (portNumber.getPort() <= 0)
        {
            p = discoverPortForUse();
        }

        // Allows a backlog of 10 pending connections. The 2000 ms accept timeout lets startup()
        // recheck stopRequested, so when no client connects, a stop takes effect within about two
        // seconds.
        this.serverSocket = new ServerSocket(p, 10);
        this.serverSocket.setSoTimeout(2000);
    }

    public static int discoverPortForUse()
    {
        int result;

        try
        {
            // Binding port 0 makes the OS choose a free port. The socket is closed at once so the
            // constructor can bind that number itself. Any failure falls back to DEFAULTPORT.
            final ServerSocket socket = new ServerSocket(0);

            result = socket.getLocalPort();
            socket.setReuseAddress(true);
            socket.close();
        }
        catch (Exception exc)
        {
            // use the default
            result = DEFAULTPORT;
        }

        return result;
    }

    /**
     * @see vue.exam.driver.init.PollingTask#aboutToEnd()
     */
    @Override
    public void aboutToEnd()
    {
        // An AtomicBoolean, so that this write, made on the caller's thread, is seen by the loop
        // thread.
        stopRequested.set(true);
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public void run()
    {
        startup();

        try
        {
            serverSocket.close();
        }
        catch (final Throwable throwable)
        {
            // Do nothing -- we don't care
        }
        finally
        {
            // Calls PollingTask's empty hook, not this class's override.
            super.aboutToEnd();
        }
    }

    /**
     * Accepts connections until a stop is requested and dispatches the
     * command read from each connection.
     */
    public void startup()
    {
        log.info("Starting Socket Command Monitor [port "
                 + serverSocket.getLocalPort() + "]");

        while (!stopRequested.get())
        {
            Socket socket = null;
            ObjectInputStream in = null;
            SystemRequest command = null;

            try
            {
                socket = serverSocket.accept();
                log.info("Accepted a connection.");
                in = new ObjectInputStream(socket.getInputStream());
                // Must be set before readObject. The filter limits the object graph to depth 4, 16
                // references and 4096 bytes, and refuses any class not on its list. A refused
                // stream fails with an IOException, which is logged below.
                in.setObjectInputFilter(REQUEST_FILTER);
                command = (SystemRequest) in.readObject();
            }
            catch (final SocketTimeoutException sto)
            {
                // no connection yet; poll again
                continue;
            }
            catch (final IOException ioe)
            {
                log.error(ioe);
            }
            catch (final ClassNotFoundException cnfe)
            {
                log.error(cnfe);
            }
            finally
            {
                // The client socket and the stream are closed on every pass, whether the read
                // worked or failed. Errors from closing are only logged and do not end the loop.
                if (null != socket)
                {
                    try
                    {
                        socket.close();
                    }
                    catch (final IOException e)
                    {
                        log.error("Failed to close client socket.", e);
                    }
                }

                if (null != in)
                {
                    try
                    {
                        in.close();
                    }
                    catch (final IOException e)
                    {
                        log.error("Failed to close object input.", e);
                    }
                }
            }

            // Dispatch runs on this thread, so no new connection is accepted until it returns.
            requestHandler.dispatch(command);
        }
    }
}
