/*
 * Static helpers turn each MediaService command into an explicit service intent and start the
 * service with it. Every intent is built by createCommandIntent, which sets the component, the CMD
 * action, the command name and a non-null caller label. Alarm, timer and ringtone commands then
 * add their own extras under fixed labels ("ALARM", "TIMER", "PREVIEW_RINGTONE"). The two
 * getIntentFor methods return the intent without sending it, for callers that wrap it in a
 * PendingIntent.
 */
package com.garlano.ituner.media.service;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the command intents of MediaService (action CMD, extra CMD = the command) and starts the
 * service with them. Every intent carries EXTRA_FROM, because MediaService reads it without a null
 * check.
 */
public final class MediaServiceCommandHelper {

    private MediaServiceCommandHelper() {
    }

    private static Intent createCommandIntent(Context context, String command, String from) {
        // The explicit component targets MediaService directly, and the command goes both in the
        // action and in the CMD extra, so the service can branch on the extra.
        Intent intent = new Intent(context, MediaService.class);
        intent.setAction(MediaService.CMD);
        intent.putExtra(MediaService.CMD, command);
        intent.putExtra(MediaService.CMD_EXTRA_FROM, from != null ? from : "");
        return intent;
    }

    private static void issueCommand(Context context, Intent intent) {
        // startService creates the service if needed and delivers this intent to it; each call
        // delivers exactly one command.
        context.startService(intent);
    }

    public static void issuePlayNextCommand(Context context) {
        // Sends an empty caller label, the same label a null from produces in the other methods.
        issueCommand(context, createCommandIntent(context, MediaService.CMD_PLAY_NEXT, ""));
    }

    public static void issuePlayPauseCommand(Context context, String from) {
        issueCommand(context, createCommandIntent(context, MediaService.CMD_PLAY_PAUSE, from));
    }

    public static void issuePlayStopCommand(Context context, String from) {
        // Uses the same builder as getIntentForPlayStopCommand, so a direct call and the widget's
        // pending intent send identical commands.
        issueCommand(context, getIntentForPlayStopCommand(context, from));
    }

    public static void issueStopCommand(Context context, String from) {
        issueCommand(context, createCommandIntent(context, MediaService.CMD_STOP, from));
    }

    public static void issueUnavailableCommand(Context context, String from) {
        issueCommand(context, createCommandIntent(context, MediaService.CMD_UNAVAILABLE, from));
    }

    public static void issueSuggestedCommand(Context context, String from) {
        issueCommand(context, createCommandIntent(context, MediaService.CMD_PLAY_SUGGESTED, from));
    }

    public static void issueMyAlarmCommand(Context context, String alarmId, boolean isDemo) {
        Intent intent = createCommandIntent(context, MediaService.CMD_MY_ALARM, "ALARM");
        // The alarm id and the demo flag travel as extras beside the command.
        intent.putExtra(MediaService.CMD_EXTRA_ALARM_ITEM, alarmId);
        intent.putExtra(MediaService.CMD_EXTRA_ALARM_ITEM_DEMO, isDemo);
        issueCommand(context, intent);
    }

    public static void issueAfterAlarmStopCommand(Context context, String alarmId) {
        Intent intent = createCommandIntent(context, MediaService.CMD_MY_ALARM_AFTERALARMSTOP, "ALARM");
        // Only the alarm id is added; this command carries no demo flag.
        intent.putExtra(MediaService.CMD_EXTRA_ALARM_ITEM, alarmId);
        issueCommand(context, intent);
    }

    public static void issueMyTimerStopCommand(Context context) {
        issueCommand(context, createCommandIntent(context, MediaService.CMD_MY_ALARM_TIMER_STOP, "TIMER"));
    }

    /**
     * MediaService reads no extra for this command; the only caller passes false.
     */
    public static void issueMyTimerPlayPauseCommand(Context context, boolean isPausable) {
        issueCommand(context, createCommandIntent(context, MediaService.CMD_MY_ALARM_TIMER_PLAYPAUSE, "TIMER"));
    }

    public static void issueMyTimerCommand(Context context, String timerId, long time) {
        Intent intent = createCommandIntent(context, MediaService.CMD_MY_ALARM_TIMER, "TIMER");
        // The timer id goes under the TIMER_ITEM_FROM key, and the time goes as a long.
        intent.putExtra(MediaService.CMD_EXTRA_TIMER_ITEM_FROM, timerId);
        intent.putExtra(MediaService.CMD_EXTRA_TIMER_ITEM_TIME, time);
        issueCommand(context, intent);
    }

    public static void issuePreviewRingToneCommand(Context context, String soundType, String ringToneName, String ringToneId) {
        Intent intent = createCommandIntent(context, MediaService.CMD_PREVIEW_RINGTONE, "PREVIEW_RINGTONE");
        // The three ringtone values are passed through as given, nulls included.
        intent.putExtra(MediaService.CMD_EXTRA_ALARM_PREVIEW_SOUNDTYPE, soundType);
        intent.putExtra(MediaService.CMD_EXTRA_ALARM_PREVIEW_RINGTONE, ringToneName);
        intent.putExtra(MediaService.CMD_EXTRA_ALARM_PREVIEW_RINGTONE_ID, ringToneId);
        issueCommand(context, intent);
    }

    /**
     * For a PendingIntent.getService (the radio app's sleep timer).
     */
    public static Intent getIntentForCloseCommand(Context context) {
        // Empty caller label, as in issuePlayNextCommand.
        return createCommandIntent(context, MediaService.CMD_CLOSE, "");
    }

    /**
     * For a PendingIntent.getService (the widget's play/stop button) and issuePlayStopCommand.
     */
    public static Intent getIntentForPlayStopCommand(Context context, String from) {
        return createCommandIntent(context, MediaService.CMD_PLAY_STOP, from);
    }
}
