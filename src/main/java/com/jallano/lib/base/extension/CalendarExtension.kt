/*
 * Read-only shortcuts over Calendar fields. realMonth adds 1 because MONTH is zero-based, so
 * January reads 1. whenWeek maps DAY_OF_WEEK to Chinese weekday names and returns "" for any other
 * value.
 */
package com.jallano.lib.base.extension

import java.util.Calendar

/**
 * 年
 */
val Calendar.year:Int get() = get(Calendar.YEAR)

/**
 * 真实的月
 */
val Calendar.realMonth:Int get() = month + 1

/**
 * 月
 */
val Calendar.month:Int get() = get(Calendar.MONTH)


val Calendar.dayOfMonth:Int get() = get(Calendar.DAY_OF_MONTH)

val Calendar.whenWeek:String get() = when(get(Calendar.DAY_OF_WEEK)){
    Calendar.SUNDAY->"星期天"
    Calendar.MONDAY->"星期一"
    Calendar.TUESDAY->"星期二"
    Calendar.WEDNESDAY->"星期三"
    Calendar.THURSDAY->"星期四"
    Calendar.FRIDAY->"星期五"
    Calendar.SATURDAY->"星期六"
    else->""
}

/**
 * Sunday, whose DAY_OF_WEEK is 1, counts toward the previous week, so a Sunday in week 1 gives 0.
 */
val Calendar.weekOfMonth:Int get(){
    val week = get(Calendar.WEEK_OF_MONTH)
    if (get(Calendar.DAY_OF_WEEK) == 1){
        //修改下 日历排序 星期一 在前面
        return week -1
    }
    return week
}

val Calendar.hourOf24:Int get() = get(Calendar.HOUR_OF_DAY)

/**
 * HOUR runs from 0 to 11, so both noon and midnight read 0.
 */
val Calendar.hourOf12:Int get() = get(Calendar.HOUR)

val Calendar.minute:Int get() = get(Calendar.MINUTE)

val Calendar.second:Int get() = get(Calendar.SECOND)

val Calendar.millisecond:Int get() = get(Calendar.MILLISECOND)
