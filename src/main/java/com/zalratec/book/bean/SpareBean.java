package com.zalratec.book.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The spare API domains from the config, kept for the fallback after failed requests.
 */
public class SpareBean {

  private List<List<String>> spare;

  public SpareBean(List<List<String>> spare) {
    this.spare = spare;
  }

  public List<List<String>> getSpare() { return spare == null ? new ArrayList<List<String>>() : spare; }
}
