package com.jallano.lib.common.base

/**
 * A Compose screen shown over the one that opened it, such as a picker that hands its choice back
 * (setResult): BaseComposeActivity's page.
 */
abstract class BaseBottomComposeActivity : BaseComposeActivity()
