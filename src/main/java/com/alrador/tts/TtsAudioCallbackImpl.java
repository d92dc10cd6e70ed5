/*
 * Turns synthesizer samples into little-endian 16-bit bytes for the service's synthesis callback,
 * in chunks no larger than its max buffer size. At volume 1.0 or below onAudioData sends samples
 * unchanged. Above 1.0 it holds audio in the service's audioBuffer until a segment boundary, then
 * writes each finished segment through writeScaled; onDone flushes the rest and signals done.
 * peak, enabled and audioBuffer live on TtsService and carry over between calls.
 */
package com.alrador.tts;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class TtsAudioCallbackImpl implements TtsAudioCallback
{
	final TtsService service;

	TtsAudioCallbackImpl(TtsService service)
	{
		this.service = service;
	}

	// Gain comes from the volume setting and, above 1.0, from the segment peak
	private void writeScaled(short[] audio, int from, int to)
	{
		// A segment whose peak is 0 keeps gain 1.0.
		float ratio = 1.0f;

		float maxAudio = this.service.peak;
		float maxRatio = this.service.volume;
		float maxOffset = 2.0f - this.service.volume;

		if (maxRatio <= 1.0f)
		{
			ratio = this.service.volume;
		}
		else if (maxAudio != 0.0f)
		{
			// For example at volume 1.5 the offset is 0.5: peak 8000 is 0.24 of full scale, so
			// gain is 2; peak 20000 is 0.61, so gain becomes 32767/20000, about 1.64, lifting the
			// peak to full scale.
			maxRatio = Math.abs(maxAudio / -32768.0f);
			if (maxRatio > maxOffset)
			{
				ratio = Math.abs(32767.0f / maxAudio);
			}
			else
			{
				ratio = 1.0f / maxOffset;
			}

		}

		// Two bytes per sample.
		byte[] buffer = new byte[(to - from) << 1];
		ByteBuffer byteBuffer = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
		for (int index = from; index < to; ++index)
		{
			// A negative segment's peak is one below its largest magnitude, so its scaled samples
			// are held to 16 bits rather than wrapping round.
			byteBuffer.putShort((short) Math.max(-32768.0f, Math.min(32767.0f, audio[index] * ratio)));
		}

		// For example 10000 bytes with a 4096 limit go out as 4096, 4096 and 1808.
		int bufferSize = this.service.synthCallback.getMaxBufferSize();
		int offset = 0;
		while (offset < buffer.length)
		{
			int count = Math.min(bufferSize, buffer.length - offset);
			this.service.synthCallback.audioAvailable(buffer, offset, count);
			offset += count;
		}
	}

	@Override
	public void onDone()
	{
		// The held segment is written with the peak gathered for it so far.
		this.writeScaled(this.service.audioBuffer, 0, this.service.audioBuffer.length);
		this.service.audioBuffer = new short[0];
		this.service.synthCallback.done();
	}

	@Override
	public void onAudioData(short[] audio)
	{
		if (this.service.volume <= 1.0f)
		{
			byte[] buffer = new byte[audio.length << 1];
			ByteBuffer byteBuffer = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
			// The short view takes the little-endian order set just before it.
			byteBuffer.asShortBuffer().put(audio);

			int bufferSize = this.service.synthCallback.getMaxBufferSize();
			int offset = 0;
			while (offset < buffer.length)
			{
				int count = Math.min(bufferSize, buffer.length - offset);
				this.service.synthCallback.audioAvailable(buffer, offset, count);
				offset += count;
			}
		}
		else
		{
			// Segments are runs of one sign: enabled is true in a non-negative run, which a
			// negative sample ends; otherwise the inverted sample turns negative at the first
			// non-negative one. peak tracks the run's magnitude, one less for a negative run.
			int splitPtr = -1;
			for (int index = 0; index < audio.length; ++index)
			{
				short sample = this.service.enabled ? audio[index] : (short) (-audio[index] - 1);		
				// A negative sample starts a new segment and carries its peak
				if (sample < 0)
				{
					if (splitPtr == -1)
					{
						// At the first boundary in a call, the held buffer and the samples before
						// it belong to the same segment and share its peak.
						this.writeScaled(this.service.audioBuffer, 0, this.service.audioBuffer.length);
						if (index > 0)
						{
							this.writeScaled(audio, 0, index);
						}
					}
					else
					{
						this.writeScaled(audio, splitPtr, index);
					}

					splitPtr = index;
					this.service.enabled = !this.service.enabled;
					this.service.peak = -sample - 1;
				}
				else if (sample > this.service.peak)
				{
					this.service.peak = sample;
				}
			}

			short[] buffer;
			// The unfinished segment is held for the next call or onDone.
			if (splitPtr == -1)
			{
				buffer = new short[this.service.audioBuffer.length + audio.length];
				System.arraycopy(this.service.audioBuffer, 0, buffer, 0, this.service.audioBuffer.length);
				System.arraycopy(audio, 0, buffer, this.service.audioBuffer.length, audio.length);
			}
			else
			{
				buffer = new short[audio.length - splitPtr];
				System.arraycopy(audio, splitPtr, buffer, 0, audio.length - splitPtr);
			}
			this.service.audioBuffer = buffer;
		}
	}
}
