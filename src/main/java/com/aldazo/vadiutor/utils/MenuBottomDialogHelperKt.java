package com.aldazo.vadiutor.utils;

import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData;
import com.aldazo.vadiutor.bean.recordpen.TimelineItem;

import java.util.Iterator;
import java.util.List;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

import kotlin.collections.CollectionsKt;

import kotlin.Metadata;


@Metadata(d1 = "\0\u001e\n\0\n\u0002\u0010\u000e\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\u001a\u0014\u0010\0\u001a\u00020\u0001*\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u0002H\u0002\u001a\u000e\u0010\u0004\u001a\u00020\u0001*\u0004\u0018\u00010\u0005H\u0002\u001a\u0016\u0010\u0006\u001a\u00020\u0001*\u0004\u0018\u00010\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0002\u00a8\u0006\t", d2 = {"convertToString", "", "", "Lcom/aldazo/vadiutor/bean/recordpen/TimelineItem;", "convertToTranscript", "Lcom/aldazo/vadiutor/bean/recordpen/PrecisionTransferData;", "convertToSummary2", "isReturnMd", "", "MindRec_v2.2.1_20261023094557_chinaRelease"}, k = 2, mv = {2, 0, 0}, xi = 48)
@kotlin.jvm.internal.SourceDebugExtension("SMAP\nMenuBottomDialogHelper.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MenuBottomDialogHelper.kt\ncom/aldazo/vadiutor/utils/MenuBottomDialogHelperKt\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,1131:1\n1863#2,2:1132\n1863#2,2:1134\n295#2,2:1136\n*S KotlinDebug\n*F\n+ 1 MenuBottomDialogHelper.kt\ncom/aldazo/vadiutor/utils/MenuBottomDialogHelperKt\n*L\n1000#1:1132,2\n1010#1:1134,2\n1111#1:1136,2\n*E\n")
public final class MenuBottomDialogHelperKt {
    static final String convertToString(List<TimelineItem> list) {
        String stringBuffer;
        if (list == null) {
            return "";
        }
        StringBuffer stringBuffer2 = new StringBuffer();
        Iterator<TimelineItem> it = list.iterator();
        while (it.hasNext()) {
            TimelineItem next = it.next();
            stringBuffer2.append(next.getSpeaker() + "  " + ExtKt.millisecondToUiWithSemicolon(next.getStartTime()) + "\n" + next.getContent() + "\n\n");
        }
        stringBuffer = stringBuffer2.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stringBuffer, "toString(...)");
        return stringBuffer;
    }

    static final String convertToSummary2(PrecisionTransferData precisionTransferData, boolean isReturnMd) {
        String markdown2;
        String markdown3;
        if (isReturnMd) {
            return (precisionTransferData == null || (markdown3 = precisionTransferData.getMarkdown()) == null) ? "" : markdown3;
        }
        String str = "";
        if (precisionTransferData != null && (markdown2 = precisionTransferData.getMarkdown()) != null) {
            str = markdown2;
        }
        String replace = new Regex("!\\[([^\\]]*)\\]\\([^)]*\\)").replace(str, "$1");
        String replace2 = new Regex("\\[([^\\]]+)\\]\\([^)]+\\)").replace(replace, "$1");
        String replace3 = new Regex("\\*\\*(.*?)\\*\\*").replace(replace2, "$1");
        String replace4 = new Regex("\\*(.*?)\\*|_(.*?)_").replace(replace3, matchResult -> firstNonEmptyGroup(matchResult));
        String replace5 = new Regex("```[\\s\\S]*?```", RegexOption.DOT_MATCHES_ALL).replace(replace4, "");
        String replace6 = new Regex("`([^`]*)`").replace(replace5, "$1");
        String replace7 = new Regex("^#{1,6}\\s*", RegexOption.MULTILINE).replace(replace6, "");
        String replace8 = new Regex("^[\\s]*[-*+]\\s+", RegexOption.MULTILINE).replace(replace7, "");
        String replace9 = new Regex("^>\\s*", RegexOption.MULTILINE).replace(replace8, "");
        return new Regex("^[\\s]*[0-9]+\\.\\s+", RegexOption.MULTILINE).replace(replace9, "");
    }

    // Returns the first non-empty capture group of the match, or "" if there is none
    private static final CharSequence firstNonEmptyGroup(MatchResult matchResult) {
        Iterator iterator = CollectionsKt.drop(matchResult.getGroupValues(), 1).iterator();
        while (iterator.hasNext()) {
            String group = (String) iterator.next();
            if (group.length() > 0) {
                return group;
            }
        }
        return "";
    }

    static final String convertToTranscript(PrecisionTransferData precisionTransferData) {
        String stringBuffer;
        if (precisionTransferData == null) {
            return "";
        }
        if (precisionTransferData.getTimelineList() == null) {
            return "";
        }
        StringBuffer stringBuffer2 = new StringBuffer();
        Iterable timelineList = precisionTransferData.getTimelineList();
        if (timelineList != null) {
            Iterator it = timelineList.iterator();
            while (it.hasNext()) {
                TimelineItem timelineItem = (TimelineItem) it.next();
                stringBuffer2.append(timelineItem.getSpeaker() + "  " + ExtKt.millisecondToUiWithSemicolon(timelineItem.getStartTime()) + "\n" + timelineItem.getContent() + "\n\n");
            }
        }
        stringBuffer = stringBuffer2.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stringBuffer, "toString(...)");
        return stringBuffer;
    }
}
