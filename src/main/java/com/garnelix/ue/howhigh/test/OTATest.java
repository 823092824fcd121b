/*
 * Runs an over-the-air firmware update on the first connected device and reports the outcome
 * through the TestCase callbacks. testOTAFeature walks the stages in order. checkFirmware reads
 * colour, firmware version and hardware revision and asks otaManager for an update instruction.
 * downloadOTA loads the firmware bytes into dfu, and installFirmware runs the enter, erase, flash,
 * validate and run steps as one chain. Polling loops then wait for the device to drop and return
 * over SPP. RxJava results reach the waiting thread through arrays, fields, sleep polling and
 * CountDownLatch timeouts, so run blocks its caller for minutes.
 */
package com.garnelix.ue.howhigh.test;

import android.text.TextUtils;

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider;
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction;
import com.garnelix.ue.centurion.Device;
import com.garnelix.ue.centurion.DeviceManager;
import com.garnelix.ue.centurion.connection.ConnectionType;
import com.garnelix.ue.centurion.devicedata.DeviceType;
import com.garnelix.ue.centurion.legacy.ota.OTAUtilsKt;
import com.garnelix.ue.centurion.legacy.spp.LegacySPPDevice;
import com.garnelix.ue.howhigh.ota.OTAManager;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class OTATest extends TestCase {
	private final static String TAG = "OTATest";
	/**
	 * These injected fields stay null until an injector fills them, and every stage reads them, so
	 * injection must happen before run.
	 */
	@Inject
	OTAManager otaManager;
	@Inject
	DeviceManager deviceManager;
	@Inject
	DeviceInfoProvider deviceInfoProvider;
	/**
	 * Written from an io-thread callback and polled by checkFirmware; reset to null before each
	 * query.
	 */
	private UpdateInstruction instructions;
	/**
	 * Firmware image set by downloadOTA and passed to the flash step; assertCondition clears it on
	 * any failed check.
	 */
	private byte[] dfu;
	/**
	 * Set from the hardware revision callback; checkFirmware returns null if it is still null
	 * after the wait.
	 */
	private String hardwareRev;

	/**
	 * A failed check reports failure and ends the run, so no later step runs and onTestCompleted is
	 * not sent.
	 */
	private void testOTAFeature() {
		onTestStarted();
		UpdateInstruction update = checkFirmware();
		assertCondition(update != null);
		if (update == null) return;
		Timber.i("checking for firmware complete");
		boolean downloadOTA = downloadOTA(update);
		assertCondition(downloadOTA);
		if (!downloadOTA) return;
		// dfu is non-null here because downloadOTA returns true only after assigning it.
		Timber.i("downloading complete dfu: " + dfu.length);
		boolean installFirmware = installFirmware();
		assertCondition(installFirmware);
		if (!installFirmware) return;
		Timber.i("installation success: ");
		boolean isDisconnected = waitForDisConnection();
		assertCondition(isDisconnected);
		if (!isDisconnected) return;
		Timber.i("disconnected from speaker: ");
		boolean reconnected = waitForReconnection();
		assertCondition(reconnected);
		if (!reconnected) return;
		Timber.i("reconnected to speaker: ");
		Timber.i("run DFU complete");
		onTestCompleted();
	}

	@Override
	protected void assertCondition(boolean condition) {
		// Drops the firmware bytes on failure before the failure is reported.
		if (!condition) {
			dfu = null;
		}
		super.assertCondition(condition);
	}

	@Override
	public void run() {
		testOTAFeature();
	}

	private UpdateInstruction checkFirmware() {
		Timber.i("checking for firmware");
		Device device = null;
		// Only the first device in the connected list is tested; with none, there is nothing to
		// query.
		if (deviceManager.getConnectedDevices().size() != 0) {
			device = deviceManager.getConnectedDevices().get(0);
		}
		if (device == null) {
			return null;
		}
		// -1 marks that no colour has arrived yet; the subscriber replaces it from a computation
		// thread.
		final int[] validColor = {-1};

		device.getColor(params -> null).subscribeOn(Schedulers.computation())
				.subscribe(color -> validColor[0] = color, throwable -> {

				});

		// Polls up to 10 times at 500 ms, so the colour gets about 5 seconds before checkFirmware
		// gives up.
		int counter = 10;

		while (counter-- > 0) {
			waitFor(500);
			if (validColor[0] != -1) {
				break;
			}
		}

		if (validColor[0] == -1) {
			return null;
		}
		final String[] fwVersionValue = new String[1];
		device.getFirmwareVersion(params -> null).subscribeOn(Schedulers.computation())
				.subscribe(fwVersion -> fwVersionValue[0] = fwVersion, throwable -> {

				});
		// Same 10 × 500 ms budget as for the colour; an empty or null version counts as not
		// received.
		counter = 10;

		while (counter-- > 0) {
			waitFor(500);
			if (!TextUtils.isEmpty(fwVersionValue[0])) {
				break;
			}
		}

		if (TextUtils.isEmpty(fwVersionValue[0])) {
			return null;
		}
		// Only a successful revision releases the latch, so the wait ends early on success and
		// otherwise after 20 seconds.
		final CountDownLatch lock = new CountDownLatch(1);
		device.getHardwareRevision(params -> null).subscribeOn(Schedulers.io())
				.subscribe(hardwareRev1 -> {
					hardwareRev = hardwareRev1;
					lock.countDown();
					Timber.i("hardware rev: " + hardwareRev);
				}, throwable -> {

				});
		try {
			lock.await(20, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (hardwareRev == null) {
			return null;
		}

		// The colour picks the device type, which together with the colour, firmware version and
		// revision forms the server query.
		DeviceType deviceType = deviceInfoProvider.getDeviceType(validColor[0]);
		Timber.i("going to check firmware server color: " + validColor[0] + " device type: " + deviceType + " fw version: " + fwVersionValue[0]);
		// Cleared so that a result left from an earlier run cannot end the polling loop below.
		instructions = null;
		otaManager.getUpdateInstruction(deviceType, validColor[0], fwVersionValue[0], hardwareRev)
				.subscribeOn(Schedulers.io())
				.subscribe(instruction -> instructions = instruction, (t) -> instructions = null);

		// Allows about 20 seconds (40 × 500 ms) for the server.
		counter = 40;

		while (counter-- > 0) {
			waitFor(500);
			if (instructions != null) {
				break;
			}
		}
		// A server error also leaves instructions null, so it ends here like a timeout, after the
		// full wait.
		if (instructions == null) {
			Timber.i("firmware server failed");
			return null;
		}
		return instructions;
	}

	private void waitFor(int delay) {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private boolean enterOTAMode() {
		Timber.i("enter OTA Mode start");
		Device device = null;
		if (deviceManager.getConnectedDevices().size() != 0) {
			device = deviceManager.getConnectedDevices().get(0);
		}
		final CountDownLatch completable = new CountDownLatch(1);
		if (device == null) {
			return false;
		}
		boolean[] successArray = new boolean[1];
		OTAUtilsKt.enterOTAMode((LegacySPPDevice) device)
				.subscribeOn(Schedulers.computation())
				.subscribe(() -> {
					successArray[0] = true;
					completable.countDown();
				}, throwable -> {
					successArray[0] = false;
				});
		try {
			completable.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return successArray[0];
	}

	private boolean erasePartition() {
		Timber.i("erase partition start");
		Device device = null;
		if (deviceManager.getConnectedDevices().size() != 0) {
			device = deviceManager.getConnectedDevices().get(0);
		}
		if (device == null) {
			return false;
		}
		final CountDownLatch completable = new CountDownLatch(1);
		boolean[] successArray = new boolean[1];
		OTAUtilsKt.erasePartition((LegacySPPDevice) device, 0)
				.subscribeOn(Schedulers.computation())
				.subscribe(() -> {
					successArray[0] = true;
					completable.countDown();
				}, throwable -> {
					successArray[0] = false;
				});
		try {
			completable.await(20, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return successArray[0];
	}

	private boolean validateDfu() {
		Timber.i("validate DFU start");
		Device device = null;
		if (deviceManager.getConnectedDevices().size() != 0) {
			device = deviceManager.getConnectedDevices().get(0);
		}
		if (device == null) {
			return false;
		}
		final CountDownLatch completable = new CountDownLatch(1);
		boolean[] successArray = new boolean[1];
		OTAUtilsKt.validateDFU((LegacySPPDevice) device)
				.subscribeOn(Schedulers.computation())
				.subscribe(() -> {
					successArray[0] = true;
					completable.countDown();
				}, throwable -> {
					successArray[0] = false;
				});
		try {
			completable.await(30, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return successArray[0];
	}

	private boolean flashDfu(byte[] dfu) {
		Timber.i("flash DFU start: " + dfu.length);
		Device device = null;
		if (deviceManager.getConnectedDevices().size() != 0) {
			device = deviceManager.getConnectedDevices().get(0);
		}
		if (device == null) {
			return false;
		}
		final CountDownLatch completable = new CountDownLatch(1);
		boolean[] successArray = new boolean[1];
		OTAUtilsKt.flashDFU((LegacySPPDevice) device, dfu)
				.doOnNext(p -> Timber.i("percentage value"))
				.ignoreElements()
				.subscribe(() -> {
					successArray[0] = true;
					completable.countDown();
				}, throwable -> {
					successArray[0] = false;
				});
		try {
			completable.await(4, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return successArray[0];
	}

	private boolean runDfu() {
		Timber.i("run DFU start");
		Device device = null;
		if (deviceManager.getConnectedDevices().size() != 0) {
			device = deviceManager.getConnectedDevices().get(0);
		}
		if (device == null) {
			return false;
		}
		final CountDownLatch completable = new CountDownLatch(1);
		boolean[] successArray = new boolean[1];
		OTAUtilsKt.runDFU((LegacySPPDevice) device, 0)
				.subscribeOn(Schedulers.computation())
				.subscribe(() -> {
					successArray[0] = true;
					completable.countDown();
				}, throwable -> {
					successArray[0] = false;
				});
		try {
			completable.await(20, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return successArray[0];
	}

	private boolean downloadOTA(UpdateInstruction update) {
		Device device = null;
		if (deviceManager.getConnectedDevices().size() != 0) {
			device = deviceManager.getConnectedDevices().get(0);
		}
		if (device == null) {
			return false;
		}
		try {
			// getFirmware and readInputStream are both awaited with blockingGet on this thread;
			// any exception from fetching, opening or reading makes this step return false.
			dfu = OTAUtilsKt.readInputStream(otaManager.getFirmware(device, update).blockingGet().openStream()).blockingGet();
		} catch (Exception e) {
			return false;
		}
		return true;
	}


	private boolean installFirmware() {
		Device device = null;
		if (deviceManager.getConnectedDevices().size() != 0) {
			device = deviceManager.getConnectedDevices().get(0);
		}
		if (device == null) {
			return false;
		}
		final CountDownLatch completable = new CountDownLatch(1);
		boolean[] successArray = new boolean[1];
		// device is assigned twice, so the lambdas need this effectively final copy.
		Device finalDevice = device;
		// andThen starts each step only after the previous one completes, and an error skips the
		// rest. defer builds each step's Completable at that point, so the flash step reads dfu
		// when it starts.
		OTAUtilsKt.enterOTAMode((LegacySPPDevice) device)
				.andThen(Completable.defer(() -> OTAUtilsKt.erasePartition((LegacySPPDevice) finalDevice, 0)))
				.andThen(Completable.defer(() -> OTAUtilsKt.flashDFU((LegacySPPDevice) finalDevice, dfu).ignoreElements()))
				.andThen(Completable.defer(() -> OTAUtilsKt.validateDFU((LegacySPPDevice) finalDevice)))
				.andThen(Completable.defer(() -> OTAUtilsKt.runDFU((LegacySPPDevice) finalDevice, 0)))
				.subscribeOn(Schedulers.io())
				.subscribe(() -> {
					successArray[0] = true;
					completable.countDown();
				}, throwable -> {
					successArray[0] = false;
				});
		try {
			// One 6-minute limit covers the whole chain; only success releases the latch and sets
			// the flag.
			completable.await(6, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return successArray[0];

	}

	private boolean waitForDisConnection() {
		Timber.i("waiting for disconnection");
		// 120 checks at 500 ms give the device about 60 seconds to leave the connected list once
		// the new firmware starts.
		int countDown = 120;
		Device device;
		while (countDown-- > 0) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException ignore) {
			}
			device = null;
			if (deviceManager.getConnectedDevices().size() != 0) {
				device = deviceManager.getConnectedDevices().get(0);
			}
			if (device == null) {
				return true;
			}
		}
		return false;
	}

	private boolean waitForReconnection() {
		Timber.i("waiting for SPP connection");
		// 180 checks at 1 s allow about 3 minutes for the device to reconnect.
		int countDown = 180;
		Device device;
		while (countDown-- > 0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ignore) {
			}
			device = null;
			if (deviceManager.getConnectedDevices().size() != 0) {
				device = deviceManager.getConnectedDevices().get(0);
			}
			if (device != null) {
				// A device back on another connection type does not count; only SPP ends the wait.
				if (device.getConnection().getConnectionType() == ConnectionType.SPP) {
					return true;
				}
			}
		}
		return false;
	}
}
