package com.zalratec.book.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The text hosts from the config; each entry's second item is the host.
 */
public class TxtUrlBean {

  private List<List<String>> txt_host_list;

  public TxtUrlBean(List<List<String>> txt_host_list) {
    this.txt_host_list = txt_host_list;
  }

  public List<List<String>> getTxt_host_list() {
    return txt_host_list == null ? new ArrayList<List<String>>() : txt_host_list;
  }
}
