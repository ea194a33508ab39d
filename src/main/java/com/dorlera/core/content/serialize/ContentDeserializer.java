package com.dorlera.core.content.serialize;

import pearson.model2.Node2;

public interface ContentDeserializer {

  /**
   * Reads the xml and converts it into a node tree
   */
  Node2 deserialize(String xml);

}
