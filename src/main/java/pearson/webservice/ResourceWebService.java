/*
 * Builds a ready-to-run web service call from resource properties, then runs it on demand. The
 * constructor reads the provider, encoder, salt, base address, path, HTTP method and parameter
 * settings for the named service. It resolves each parameter value through the Resolver and adds a
 * security code. It then routes the resulting map to either the query string or the form body,
 * according to the configured method. All of this happens once; execute only delegates to the
 * WebServiceInvoker built at the end, so every call reuses the same prepared request.
 */
package pearson.webservice;

import com.dorlera.util.Validator;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.resolvers.Resolver;
import pearson.webbrowser.HttpMethod;
import pearson.webutil.PostParameters;
import pearson.webutil.QueryStrings;

import vue.exam.core.resource.ResourceContainer;

public final class ResourceWebService<T> implements ServiceInvocation<T> {

  private static final Category LOG = Logger.getLogger(ResourceWebService.class);
  private final WebServiceInvoker<T> invoker;

  public ResourceWebService(
      final Resolver resolver,
      final ResourceContainer resourceContainer,
      final String serviceName,
      final Class<T> responseType) {

    Validator.requireNonNull("resolver", resolver);
    Validator.requireNonNull("resourceContainer", resourceContainer);
    Validator.requireNonNull("serviceName", serviceName);
    Validator.requireNonNull("type", responseType);

    final String providerID =
        resourceContainer
          .getPropertyResource(
            "System.UserInterface.Responses.WebResponse.WebDeliveryProvider",
            "ProviderID");

    final String encoder =
        resourceContainer
          .getPropertyResource(
            "System.UserInterface.Responses.WebResponse.WebDeliveryProvider",
            "LoginEncoder");

    final String salt =
        resourceContainer
          .getPropertyResource(
            "System.UserInterface.Responses.WebResponse.WebDeliveryProvider",
            "LoginEncodingSalt");

    // Per-service settings live under this key: a serviceName of "Scores" gives
    // "...WebServices.Scores", from which the path, HTTP method and parameters below are read.
    final String root =
        "System.UserInterface.Responses.WebResponse.WebDeliveryProvider.WebServices."
            + serviceName;

    final String baseAddress =
        resourceContainer
          .getPropertyResource(
            "System.UserInterface.Responses.WebResponse.WebDeliveryProvider.WebServices",
            "WebServiceURL");

    final String relativePath =
        resourceContainer.getPropertyResource(root, "ResourcePath");

    final Map<String, String> params = resourceContainer.getResources(root + ".ServiceParameters", String.class);

    // A LinkedHashMap keeps the parameters in the order the resource container returned them,
    // rather than hash order.
    final Map<String, String> resolvedParams = new LinkedHashMap<>(params.size());
    for (final Map.Entry<String, String> entry : params.entrySet()) {

      final String resolvedValue = resolver.resolve(entry.getKey(), entry.getValue());

      resolvedParams.put(entry.getKey(), resolvedValue);

      // An unresolved value stays in the map as null instead of being dropped, and is only logged,
      // so the key still reaches addSecurityCode and buildPost.
      if (resolvedValue == null) {
        LOG.info("Key [" + entry.getKey() + "] had unresolvable value [" + entry.getValue() + "].");
      }
    }

    final Map<String, String> paramsWithCode =
        QueryStrings.addSecurityCode(
          resolvedParams,
          salt,
          encoder);

    final HttpMethod httpMethod =
        HttpMethod.fromString(resourceContainer.getPropertyResource(root, "HTTPRequestMethod"));

    final Map<String, String> postDataParams =
        PostParameters.buildPost(paramsWithCode, providerID, httpMethod, true);

    final Map<String, String> queryParams;
    final Map<String, String> postDataParameters;

    // Exactly one of the two maps is non-null, and WebServiceInvoker treats a null map as having
    // no parameters of that kind.
    if (httpMethod.equals(HttpMethod.GET)) {
      queryParams = postDataParams;
      postDataParameters = null;
    } else if (httpMethod.equals(HttpMethod.POST)) {
      queryParams = null;
      postDataParameters = postDataParams;
    } else {
      // Any method other than GET or POST stops construction here, so no invoker is ever built for
      // it.
      throw new IllegalStateException("Unreconized HTTP Method: " + httpMethod);
    }

    this.invoker =
        new WebServiceInvoker<T>(
          serviceName,
          baseAddress,
          relativePath,
          queryParams,
          postDataParameters,
          httpMethod,
          responseType);
  }

  /**
   * Each call performs the same prepared request again; a failed call surfaces as a
   * RuntimeException thrown by the invoker.
   */
  @Override
  public final T execute() {
    return this.invoker.execute();
  }
}
