/*
 * Delegates serialization work to beans defined in a Spring XML file on the classpath. The
 * constructor loads those definitions; every call then fetches the "serialization" bean, or
 * "validationContext" for validation. Annotation queries and parse information need that bean to
 * be a CustomNodeSerialization; otherwise the queries return empty lists and parse returns
 * EmptyParseInformation.
 */
package com.dorlera.core.content.serialize;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;

import com.dorlera.core.content.validation.context.ValidationContext;

import pearson.model2.Diagnostic;
import pearson.model2.Node2;
import pearson.model2.NodeIdentity;

public final class SpringContentSerializer implements ContentSerializer {

  private final GenericApplicationContext context = new GenericApplicationContext();

  public SpringContentSerializer(String parseSettingsKey) {
    final XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(context);
    // The argument is a classpath resource path; it is loaded once, here.
    reader.loadBeanDefinitions(new ClassPathResource(parseSettingsKey));
  }

  @Override
  public final List<Object> getDataByAnnotation2(Node2 root, AttributeAnnotationType annotationType) {
    final ContentDeserializer deserializer =
        (ContentDeserializer) context.getBeanFactory().getBean("serialization");
    if (deserializer instanceof CustomNodeSerialization) {
      return ((CustomNodeSerialization) deserializer).getDataByAnnotation(root, annotationType);
    } else {
      return Collections.emptyList();
    }
  }

  @Override
  public final List<Object> getScopedDataByAnnotation2(
      Node2 root,
      AttributeAnnotationType annotationType,
      Object scopeDataId,
      AttributeAnnotationType scopeAnnotationType) {

    final ContentDeserializer deserializer =
        (ContentDeserializer) context.getBeanFactory().getBean("serialization");
    if (deserializer instanceof CustomNodeSerialization) {
      return ((CustomNodeSerialization) deserializer)
          .getScopedDataByAnnotation(root, annotationType, scopeDataId, scopeAnnotationType);
    } else {
      return Collections.emptyList();
    }
  }

  @Override
  public final ParseResult parse(String content) {
    final ContentDeserializer deserializer =
        (ContentDeserializer) context.getBeanFactory().getBean("serialization");
    // Parsing runs before the rule check, so invalid rules surface only after the content has been
    // deserialized.
    final Node2 root = deserializer.deserialize(content);
    final ParseInformation2 parseInformation;
    if (deserializer instanceof CustomNodeSerialization) {
      final Collection<?> validationErrors = ((CustomNodeSerialization) deserializer).validate();
      if (!validationErrors.isEmpty()) {
        // Any rule validation errors stop parsing with an exception that lists them.
        throw new IllegalStateException("Custom Serialization Rules are invalid:" + validationErrors);
      }
      // Read after deserialize, because it describes the most recent parse.
      parseInformation = ((CustomNodeSerialization) deserializer).getLastNodeParseInformation();
    } else {
      parseInformation = new EmptyParseInformation();
    }

    return new ParseResult(root, parseInformation);
  }

  @Override
  public final Map<NodeIdentity, Collection<Diagnostic>> validate2(Node2 root) {
    final ValidationContext validationContext = (ValidationContext) context.getBeanFactory().getBean("validationContext");
    // Diagnostics are keyed by node identity and produced by the validation context bean.
    return validationContext.validateTree(root);
  }

}
