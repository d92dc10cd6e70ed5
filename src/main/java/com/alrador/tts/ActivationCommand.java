package com.alrador.tts;

/**
 * What ActivateVoiceDataActivity asks the server, passed to it as the "command" extra.
 */
enum ActivationCommand {
	CHECK, ACTIVATE, PURCHASE
}
