/*
 * Sends one prepared HTTP request through Apache CXF's WebClient and converts the response to the
 * requested type. The constructor fixes the address, optional path, query parameters and form data
 * on the client, and logs each of them. execute then issues either a GET or a form-encoded POST.
 * Error responses that CXF reports as WebApplicationException go to handleError, which logs the
 * status, headers and body and then throws a shorter RuntimeException, so a failed call never
 * yields a value.
 */
package pearson.webservice;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.List;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.apache.cxf.jaxrs.client.WebClient;
import org.apache.cxf.jaxrs.impl.MetadataMap;
import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.webbrowser.HttpMethod;

public final class WebServiceInvoker<T> implements ServiceInvocation<T> {

  private static final Category LOG = Logger.getLogger(WebServiceInvoker.class);
  private final HttpMethod httpMethod;
  /**
   * Holds the form fields for a POST; it stays empty for a GET, whose parameters travel in the
   * query string instead.
   */
  private final MultivaluedMap<String, Object> postParams = new MetadataMap<String, Object>();
  private final String serviceName;
  private final Class<T> responseType;
  /**
   * There is one client per invoker, and its path and query parameters are set here in the
   * constructor rather than on each execute.
   */
  private final WebClient client;

  public
      WebServiceInvoker(
          final String serviceName,
          final String baseAddress,
          final String relativePath,
          final Map<String, String> queryParams,
          final Map<String, String> postData,
          final HttpMethod httpMethod,
          final Class<T> type) {

    Validator.requireNonNull("serviceName", serviceName);
    Validator.requireNonNull("baseAddress", baseAddress);
    Validator.requireNonNull("httpMethod", httpMethod);
    Validator.requireNonNull("type", type);

    this.serviceName = serviceName;
    this.httpMethod = httpMethod;
    this.responseType = type;
    this.client = WebClient.create(baseAddress);

    LOG.info("The '" + serviceName + "' web service is being invoked.");
    LOG.info("Base Address: " + baseAddress);
    LOG.info("Relative Path: " + relativePath);
    LOG.info("HTTP Method: " + httpMethod);

    // A blank path is skipped, which leaves requests going to the base address itself.
    if (!StringUtils2.isBlank(relativePath)) {
      this.client.path(relativePath);
    }

    // Each entry becomes a query parameter and is logged as "[key:value]" on its own line.
    if (queryParams != null) {
      final StringBuilder msg = new StringBuilder();
      for (final Map.Entry<String, String> entry : queryParams.entrySet()) {
        this.client.query(entry.getKey(), entry.getValue());

        msg
          .append("\n\t[")
          .append(entry.getKey())
          .append(':')
          .append(entry.getValue())
          .append(']');
      }

      LOG.info("Query Parameters: " + msg.toString());
    }

    if (postData != null) {
      final StringBuilder msg = new StringBuilder();
      for (final Map.Entry<String, String> entry : postData.entrySet()) {
        this.postParams.add(entry.getKey(), entry.getValue());
        msg
          .append("\n\t[")
          .append(entry.getKey())
          .append(':')
          .append(entry.getValue())
          .append(']');
      }

      LOG.info("Post Data Parameters: " + msg.toString());
    }
  }

  @Override
  public final T execute() {

    if (this.httpMethod.equals(HttpMethod.GET)) {
      try {
        return this.client.get(responseType);
      } catch (WebApplicationException e) {
        return handleError(e);
      }
    } else if (this.httpMethod.equals(HttpMethod.POST)) {
      try {
        // Sets the content type to application/x-www-form-urlencoded, so postParams are encoded as
        // form fields.
        this.client.type(MediaType.APPLICATION_FORM_URLENCODED_TYPE);
        return this.client.post(this.postParams, responseType);
      } catch (WebApplicationException e) {
        return handleError(e);
      }
    } else {
      throw new IllegalStateException("Unreconized HTTP Method: " + this.httpMethod);
    }
  }

  /**
   * Always throws; the T return type only lets execute write "return handleError(e)". The full
   * status, headers and body go to the error log, while the thrown exception carries only the
   * service name and status.
   */
  private T handleError(final WebApplicationException e) {
    final Response response = e.getResponse();
    final int status = response.getStatus();
    final MultivaluedMap<String, Object> metaData = response.getMetadata();
    final StringBuilder data = new StringBuilder();
    for (final Map.Entry<String, List<Object>> entry : metaData.entrySet()) {
      data.append('[').append(entry.getKey()).append(':');

      for (final Object object : entry.getValue()) {
        data.append(object);

        // The separator depends on how many headers there are, not on how many values one header
        // has. Headers Content-Type=text/plain and Content-Length=12 give
        // "[Content-Type:text/plain;][Content-Length:12;]", while a single header gives
        // "[Content-Type:text/plain]".
        if (metaData.size() > 1) {
          data.append(';');
        }
      }

      data.append(']');
    }

    final String message =
        String
          .format(
            "When the web service [%s] was invoked, "
                + "the following error code [%s], with metadata [%s], and a body of [%s] was returned.",
            this.serviceName,
            status,
            data,
            response.getEntity());

    LOG.error(message);

    throw new RuntimeException(String.format(
        "When the web service [%s] was invoked, the following error code [%s] was returned.",
        this.serviceName,
        status));
  }
}
