/*
 * TriggerType is another name for the Priority enum and has the same three values.
 */
package app.db.entity

typealias TriggerType = Priority
