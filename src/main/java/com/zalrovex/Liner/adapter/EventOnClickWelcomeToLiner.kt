/*
 * Event with no fields; subscribers react to its type alone.
 */
package com.zalrovex.Liner.adapter

class EventOnClickWelcomeToLiner
