/*
 * Holds two sequence counters in static fields, so every caller in the process reads and writes
 * the same values, and only the setters change them.
 */
package com.zalmefen.models;

public class EventSequanceInfoModel {
  public static int screen_sequence_number;
  public static int sequence_no;

  public static int getScreen_sequence_number() {
    return screen_sequence_number;
  }

  public static int getSequence_no() {
    return sequence_no;
  }

  public static void setScreen_sequence_number(int screen_sequence_number) {
    EventSequanceInfoModel.screen_sequence_number = screen_sequence_number;
  }

  public static void setSequence_no(int sequence_no) {
    EventSequanceInfoModel.sequence_no = sequence_no;
  }
}
