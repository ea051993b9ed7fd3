/*
 * Feeds pointer samples into a MotionTracker's two axis buffers and fits polynomials by least
 * squares. polynomialFit builds a power matrix, orthonormalises its rows into Q using dotProduct,
 * fills an upper-triangular R, then back-substitutes into coefs.
 */
package app.support;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import app.checks.ArgumentErrors;
import net.rentarex.MultiWrapper;
import app.input.HistoricalSample;
import app.input.PointerSample;
import app.tracking.AxisBuffer;
import app.tracking.MotionTracker;
import app.values.DurationValue;

public abstract class PolynomialFitUtils {

  public static final void updateWindowBuffers(MultiWrapper holder,
      PointerSample event,
      long timeSinceBoot) {
    MotionTracker tracker = (MotionTracker) holder.target;
    AxisBuffer second = tracker.secondAxis;
    AxisBuffer first = tracker.firstAxis;

    // A start sample drops the window: both buffer indices and lastTime return to zero before the
    // new sample is added.
    if (SampleFlags.isStart(event)) {
      int i = 0;
      ArraysKt.w(first.samples, null);
      first.index = i;
      ArraysKt.w(second.samples, null);
      second.index = i;
      tracker.lastTime = 0;
    }

    long j = event.uptime;
    if (!SampleFlags.isEnd(event)) {
      List list = event.history;
      // History entries are added in list order before the current sample, and a null history
      // counts as empty.
      if (list == null) {
        list = CollectionsKt.emptyList();
      }
      int i = 0;
      int i1 = list.size();
      while (i < i1) {
        HistoricalSample move = (HistoricalSample) list.get(i);
        tracker.addSample(move.uptime, DurationValue.plus(move.position, timeSinceBoot));
        i++;
      }

      tracker.addSample(j, DurationValue.plus(event.position, timeSinceBoot));
    }

    if (SampleFlags.isEnd(event)) {
      long l = j - tracker.lastTime;
      // An end sample adds nothing, and the window is cleared if the end comes more than 40 after
      // the last sample. With lastTime 100 and uptime 150, the gap of 50 clears it.
      if (l > 40) {
        int i = 0;
        ArraysKt.w(first.samples, null);
        first.index = i;
        ArraysKt.w(second.samples, null);
        second.index = i;
        tracker.lastTime = 0;
      }
    }

    tracker.lastTime = j;

  }

  public static final float dotProduct(float[] _a, float[] _b) {
    // Only a's length bounds the loop, so b must be at least as long.
    int _i0 = _a.length;
    float _f0 = 0.0f;
    for (int i = 0; i < _i0; i++) {
      _f0 += _a [i] * _b [i];
    }
    return _f0;
  }

  // Least-squares polynomial fit (degree at most 2) via Gram-Schmidt QR decomposition.
  public static final void polynomialFit(float[] _points, float[] _values, int _count, float[] _coefs) {
    if (_count == 0) ArgumentErrors.raise("At least one point must be provided");
    int _degree = 2;
    // The degree is at most count - 1: one point gives degree 0, two give 1, and three or more
    // give 2.
    if (2 >= _count) _degree = _count - 1;
    int _rows = _degree + 1;

    float[][] _powers = new float[_rows][];
    for (int i = 0; i < _rows; i++) {
      _powers[i] = new float [_count];
    }
    for (int i = 0; i < _count; i++) {
      _powers[0][i] = 1.0f;
      for (int j = 1; j < _rows; j++) {
        float _f1 = _powers [(j - 1)][i] * _points [i];
        _powers[j][i] = _f1;
      }
    }
    float[][] _q = new float[_rows][];
    for (int i = 0; i < _rows; i++) {
      _q[i] = new float [_count];
    }
    float[][] _r = new float[_rows][];
    for (int i = 0; i < _rows; i++) {
      _r[i] = new float [_rows];
    }
    for (int t = 0; t < _rows; t++) {
      float[] _column = _q[t];
      ArraysKt.k(_powers[t], _column, _count);
      // Subtracts the projection onto each earlier Q row so that row t becomes orthogonal to all
      // of them.
      for (int j = 0; j < t; j++) {
        float[] _previous = _q[j];
        float _projection = dotProduct(_column, _previous);
        for (int k = 0; k < _count; k++) {
          _column[k] -= _previous[k] * _projection;
        }
      }
      float _norm = (float) Math.sqrt(dotProduct(_column, _column));
      // Clamping keeps dependent rows, such as from repeated points, from causing a division by
      // zero.
      if (_norm < 1.0E-6f) _norm = 1.0E-6f;
      float _inverse = 1.0f / _norm;
      for (int k = 0; k < _count; k++) {
        _column[k] *= _inverse;
      }
      float[] _rRow = _r[t];
      for (int z = 0; z < _rows; z++) {
        _rRow[z] = z < t ? 0.0f : dotProduct(_column, _powers[z]);
      }
    }
    // Solves from the highest coefficient down. For points {0,1} and values {1,3}, it yields coefs
    // 1 and 2, that is 1 + 2x.
    for (int i = _degree; -1 < i; i--) {
      float _f0 = dotProduct(_q[i], _values);
      float[] _rRow = _r[i];
      int _next = i + 1;
      if (_next <= _degree) {
        int j = _degree;
        while (true) {
          _f0 -= _rRow[j] * _coefs[j];
          if (j == _next) {
            break;
          }
          j--;
        }
      }
      // coefs needs at least degree + 1 slots, and any entries above the degree are left
      // untouched.
      _coefs[i] = _f0 / _rRow[i];
    }
  }

}
