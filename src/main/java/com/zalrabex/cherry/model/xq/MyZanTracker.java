package com.zalrabex.cherry.model.xq;

import service.ServiceLocator;
import logging.Logger;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.socketchannel.PacketListener;
import com.zalrabex.framework.utils.StringUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the ids of the entries this user has liked, filled page by page from cmd 56 responses.
 */
class MyZanTracker implements PacketListener {


  private int version = -1;

  private boolean loaded = false;

  /** A page request is under way; replies carry the chain on, so checks don't ask again. */
  private boolean loading = false;

  private Set<Long> zanIds = new HashSet<>();

  void postVersion() {
    // The increment happens before the send. After reset, version is -1, so the first request
    // sends 0, the next 1, and so on.
    loading = true;
    ServiceLocator.get(XQApi.class).requestMyZanList(++version);
  }

  void reset() {
    clearZanIds();
    version = -1;
    // Clearing before re-requesting means the set is rebuilt from the first response onward.
    postVersion();
  }

  void clearZanIds() {
    zanIds.clear();
  }

  /**
   * Until loading finishes, a call starts the page requests when none is under way. The answer
   * reflects only the pages received so far.
   */
  boolean isZan(long xinqingId) {
    if (!loaded && !loading) {
      postVersion();
    }
    return zanIds.contains(xinqingId);
  }

  void addZan(long xinqingId) {
    zanIds.add(xinqingId);
  }

  void removeZan(long xinqingId) {
    zanIds.remove(xinqingId);
  }

  @Override
  public void onData(int cmd, CodedInputStream inputStream) {
    if (cmd == 56) {
      loading = false;
      try {
        Protocol.XinqingMyZanResponse response = Protocol.XinqingMyZanResponse.parseFrom(inputStream);
        if (response.getErrorcode() == PMError.SERVER_ERROR_CODE_SUCCESS) {
          // an empty page means every liked entry has been received
          if (StringUtils.isEmpty(response.getXinqingsList())) {
            loaded = true;
          } else {
            zanIds.addAll(response.getXinqingsList());
            // Each non-empty page asks for the next version, so the chain stops at the first empty
            // page.
            postVersion();
          }
        }
      } catch (Exception e) {
        Logger.log(e.getMessage());
      }
    }
  }

  @Override
  public void onTimeout(int i, GeneratedMessageLite generatedMessageLite) {
    loading = false;
  }

  @Override
  public void onError(int type, GeneratedMessageLite message, PMError error) {
    loading = false;
  }
}
