/*
 * Sets out the serialization operations: parse content into a node tree with parse information,
 * validate a tree into diagnostics per node, and collect attribute values by annotation type,
 * optionally within a scope.
 */
package com.dorlera.core.content.serialize;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import pearson.model2.Diagnostic;
import pearson.model2.Node2;
import pearson.model2.NodeIdentity;

public interface ContentSerializer {

	Map<NodeIdentity, Collection<Diagnostic>> validate2(Node2 root);

	List<Object> getDataByAnnotation2(Node2 root, AttributeAnnotationType annotationType);

	List<Object> getScopedDataByAnnotation2(Node2 root, AttributeAnnotationType annotationType, Object scopeDataId, AttributeAnnotationType scopeAnnotationType);

	ParseResult parse(String content);
}
