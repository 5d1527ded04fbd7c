/*
 * Shows a record icon next to an elapsed-time label in HH:MM:SS form. startTimer schedules a tick
 * every second on a background executor, and each tick posts message 0 to a handler bound to the
 * constructing thread's looper. The handler advances the counters and redraws the label. stopTimer
 * shuts the executor down and posts message 10, which resets both the counters and the label to
 * 00:00:00. setRecordStartTime preloads the counters, so later ticks continue from that time.
 */
package com.mm.cell;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.Interface.IResource;
import com.mm.UIControl.UCImageView;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CellWindowRecord extends LinearLayout {
   /**
    * Pool size for each scheduler: twice the processor count plus one, for example 9 on a 4-core
    * device.
    */
   private static final int threadCount = Runtime.getRuntime().availableProcessors() * 2 + 1;
   private UCImageView recordIcon;
   private TextView timeText;
   private IResource resource;
   /**
    * Elapsed-time counters, changed by the handler and by setRecordStartTime.
    */
   private int seconds;
   private int minutes;
   private int hours;
   private ScheduledExecutorService scheduler;
   private final int timeTextId;
   private final int iconViewId;
   final Handler handler;

   public CellWindowRecord(Context context, CellWindow window) {
      super(context);
      // Fixed view ids for the label and the icon; addTimeText and initLayout pass the same
      // literals.
      this.timeTextId = 1593835528;
      this.iconViewId = 1593835527;
      this.handler = new Handler() {
         @Override
         public void handleMessage(Message message) {
            // What 10 resets, and any other what counts as one second. Seconds roll into minutes
            // at 60 and minutes into hours at 60, with hours unbounded, so 00:59:59 plus one tick
            // gives 01:00:00.
            if (message.what == 10) {
               CellWindowRecord.this.seconds = 0;
               CellWindowRecord.this.minutes = 0;
               CellWindowRecord.this.hours = 0;
               CellWindowRecord.this.timeText.setText("00:00:00");
            } else {
               ++CellWindowRecord.this.seconds;
               if (CellWindowRecord.this.seconds == 60) {
                  ++CellWindowRecord.this.minutes;
                  CellWindowRecord.this.seconds = 0;
               }

               if (CellWindowRecord.this.minutes == 60) {
                  ++CellWindowRecord.this.hours;
                  CellWindowRecord.this.minutes = 0;
               }

               CellWindowRecord.this.timeText.setText(String.format("%02d:%02d:%02d", CellWindowRecord.this.hours, CellWindowRecord.this.minutes, CellWindowRecord.this.seconds));
            }

         }
      };
      this.resource = window.getResource();
      this.seconds = 0;
      this.minutes = 0;
      this.hours = 0;
      this.recordIcon = new UCImageView(context);
      this.initLayout(context);
   }

   private void addIconView(Context context, CellWindowRecord record, int id) {
      this.recordIcon.setId(id);
      this.recordIcon.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
      this.resource.setResourceImage(IResource.ResourceType.Record_Image, this.recordIcon);
      this.recordIcon.setTouchEnable(false);
      record.addView(this.recordIcon);
      this.recordIcon.bringToFront();
      this.recordIcon.focus();
   }

   private void addTimeText(Context context, CellWindowRecord record) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
      params.weight = 1.0F;
      this.timeText = new TextView(context);
      this.timeText.setId(1593835528);
      this.resource.setTitleTextView(this.timeText);
      this.timeText.setPadding(0, 0, 0, 0);
      // 16 is Gravity.CENTER_VERTICAL; initLayout's 19 adds Gravity.LEFT to it.
      this.timeText.setGravity(16);
      this.timeText.setLayoutParams(params);
      this.timeText.setSingleLine();
      record.addView(this.timeText);
      this.timeText.setText("00:00:00");
      this.timeText.bringToFront();
   }

   private void initLayout(Context context) {
      this.setPadding(1, 0, 0, 0);
      this.setGravity(19);
      this.addIconView(context, this, 1593835527);
      this.addTimeText(context, this);
   }

   private void tickSecond() {
      this.handler.sendEmptyMessage(0);
   }

   public String getCurrentRecordTime() {
      // Reads the label, so after setRecordStartTime it shows the old time until the next tick.
      return this.timeText == null ? "00:00:00" : this.timeText.getText().toString();
   }

   public void startTimer() {
      // Replaces any running scheduler so that only one tick source exists. The first tick fires
      // at once, so counting from zero shows 00:00:01 immediately.
      if (this.scheduler != null) {
         this.scheduler.shutdownNow();
         this.scheduler = null;
      }

      this.scheduler = new ScheduledThreadPoolExecutor(threadCount);
      this.scheduler.scheduleAtFixedRate(() -> {
         this.tickSecond();
      }, 0L, 1000L, TimeUnit.MILLISECONDS);
   }

   public void stopTimer() {
      // shutdownNow cancels the repeating tick. A tick already queued in the handler is still
      // handled before the reset message.
      if (this.scheduler != null) {
         this.scheduler.shutdownNow();
         this.scheduler = null;
      }

      Message message = new Message();
      message.what = 10;
      this.handler.sendMessage(message);
   }

   public void setRecordStartTime(String startTime) {
      // Expects "H:M:S" with at least three numeric parts, and changes only the counters. For
      // example, "01:02:03" followed by one tick shows 01:02:04.
      if (this.timeText != null) {
         String[] time = startTime.split(":");
         this.hours = Integer.parseInt(time[0]);
         this.minutes = Integer.parseInt(time[1]);
         this.seconds = Integer.parseInt(time[2]);
      }
   }
}
