/*
 * Finds a barcode in a binarized BitMatrix and resamples it into a grid of modules. detect() takes
 * the four corners of the white rectangle found by WhiteRectangleDetector and counts black/white
 * transitions along its sides with transitionsBetween. The two sides with the fewest transitions
 * are taken as the solid edges, and their shared corner fixes the orientation. Transition counts
 * toward the remaining corner estimate the grid size, which decides between a square and a
 * rectangular symbol. findAlignment or findAlignmentRect then moves that corner one module
 * outward, and sampleGrid maps the quadrilateral onto the module grid.
 */
package barcode.detector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;

import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.detector.WhiteRectangleDetector;

public final class BarcodeDetector {

  private final BitMatrix matrix;
  private final WhiteRectangleDetector patternFinder;

  public BarcodeDetector(BitMatrix matrix) throws NotFoundException {
    this.matrix = matrix;
    this.patternFinder = new WhiteRectangleDetector(matrix);
  }

  /**
   * Extends the lines towards D by one module to get two candidates for the
   * missing corner and returns the one inside the image with the more similar
   * transition counts.
   */
  private ResultPoint findAlignment(ResultPoint A,
                                    ResultPoint B,
                                    ResultPoint C,
                                    ResultPoint D,
                                    int size) {
    // Pixel length of one module along A–B; for example, A–B of 100 px with size 20 gives 5 px.
    float sizeModuleAB = distance(A, B) / (float) size;

    int expectedWidthCD = distance(C, D);
    // Continues the C→D direction one module past D by scaling the unit vector (D−C)/|CD| by the
    // module size; C=(0,100), D=(100,100) with a 5 px module gives (105,100).
    float expectedEndXCD = D.getX()
      + (D.getX() - C.getX()) / (float) expectedWidthCD * sizeModuleAB;
    float expectedEndYCD = D.getY()
      + (D.getY() - C.getY()) / (float) expectedWidthCD * sizeModuleAB;
    ResultPoint pointCDPlus = new ResultPoint(expectedEndXCD, expectedEndYCD);

    // The second candidate extends B→D past D instead, using the module length measured along A–C.
    float sizeModuleAC = distance(A, C) / (float) size;
    int expectedWidthsBD = distance(B, D);
    float expectedEndXBD = D.getX()
      + (D.getX() - B.getX()) / (float) expectedWidthsBD * sizeModuleAC;
    float expectedEndYBD = D.getY()
      + (D.getY() - B.getY()) / (float) expectedWidthsBD * sizeModuleAC;
    ResultPoint pointBDPlus = new ResultPoint(expectedEndXBD, expectedEndYBD);

    // A candidate outside the image is dropped; null comes back only when both are outside, and
    // detect() then keeps its unrefined corner.
    if (!isInImage(pointCDPlus)) {
      if (isInImage(pointBDPlus)) {
        return pointBDPlus;
      }
      return null;
    }
    if (!isInImage(pointBDPlus)) {
      return pointCDPlus;
    }

    // For each candidate, the counts from C and from B are compared; the candidate whose two
    // counts are closer wins, and a tie keeps pointCDPlus.
    int countCD = Math.abs(transitionsBetween(C, pointCDPlus).getTransitions() -
      transitionsBetween(B, pointCDPlus).getTransitions());
    int countPlus = Math.abs(transitionsBetween(C, pointBDPlus).getTransitions() -
      transitionsBetween(B, pointBDPlus).getTransitions());

    return countCD <= countPlus ? pointCDPlus : pointBDPlus;
  }

  /**
   * Same as {@link #findAlignment} for rectangular symbols, choosing the candidate
   * whose transition counts are closest to the expected sizes.
   */
  private ResultPoint findAlignmentRect(ResultPoint A,
                                        ResultPoint B,
                                        ResultPoint C,
                                        ResultPoint D,
                                        int sizeAB, int sizeAC) {

    // Each side gets its own module size because the two sides have different module counts.
    float sizeModuleAB = distance(A, B) / (float) sizeAB;

    int expectedWidthCD = distance(C, D);
    float expectedEndXCD = D.getX()
      + (D.getX() - C.getX()) / (float) expectedWidthCD * sizeModuleAB;
    float expectedEndYCD = D.getY()
      + (D.getY() - C.getY()) / (float) expectedWidthCD * sizeModuleAB;
    ResultPoint pointCDPlus = new ResultPoint(expectedEndXCD, expectedEndYCD);

    float sizeModuleAC = distance(A, C) / (float) sizeAC;
    int expectedWidthsBD = distance(B, D);
    float expectedEndXBD = D.getX()
      + (D.getX() - B.getX()) / (float) expectedWidthsBD * sizeModuleAC;
    float expectedEndYBD = D.getY()
      + (D.getY() - B.getY()) / (float) expectedWidthsBD * sizeModuleAC;
    ResultPoint pointBDPlus = new ResultPoint(expectedEndXBD, expectedEndYBD);

    if (!isInImage(pointCDPlus)) {
      if (isInImage(pointBDPlus)) {
        return pointBDPlus;
      }
      return null;
    }
    if (!isInImage(pointBDPlus)) {
      return pointCDPlus;
    }

    // Score is the total deviation of both lines from the expected counts; sizes 12 and 26 with
    // measured 11 and 26 score 1. The lower score wins, and a tie keeps pointCDPlus.
    int countCD = Math.abs(sizeAB - transitionsBetween(C, pointCDPlus).getTransitions())
      + Math.abs(sizeAC - transitionsBetween(B, pointCDPlus).getTransitions());
    int countPlus = Math.abs(sizeAB - transitionsBetween(C, pointBDPlus).getTransitions())
      + Math.abs(sizeAC - transitionsBetween(B, pointBDPlus).getTransitions());

    return countCD <= countPlus ? pointCDPlus : pointBDPlus;
  }

  /**
   * The Euclidean distance is rounded to whole pixels, so the divisions above work on integer
   * lengths.
   */
  private static int distance(ResultPoint pattern1, ResultPoint pattern2) {
    return MathUtils.round(ResultPoint.distance(pattern1, pattern2));
  }

  /**
   * Increments the count stored for the point.
   */
  private static void countPoint(Map<ResultPoint, Integer> pointCountTable, ResultPoint point) {
    // A point not yet in the table starts at 1.
    Integer value = pointCountTable.get(point);
    pointCountTable.put(point, value == null ? 1 : value + 1);
  }

  private boolean isInImage(ResultPoint point) {
    // A point counts as inside when x lies in [0, width) and y in (0, height).
    return point.getX() >= 0
        && point.getX() < matrix.getWidth()
        && point.getY() > 0
        && point.getY() < matrix.getHeight();
  }

  private static BitMatrix sampleGrid(BitMatrix image,
                                      ResultPoint topLeft,
                                      ResultPoint bottomLeft,
                                      ResultPoint bottomRight,
                                      ResultPoint topRight,
                                      int dimensionX,
                                      int dimensionY) throws NotFoundException {

    GridSampler transform =
        GridSampler.getInstance();

    // Destination corners sit at 0.5 and dimension−0.5, so each sample falls on a module centre;
    // dimension 10 gives 0.5 and 9.5. Source corners are passed as top-left, top-right,
    // bottom-right, bottom-left to match them.
    float maxX = dimensionX - 0.5f;
    float maxY = dimensionY - 0.5f;
    return transform.sampleGrid(
        image,
        dimensionX,
        dimensionY,
        0.5f,
        0.5f,
        maxX,
        0.5f,
        maxX,
        maxY,
        0.5f,
        maxY,
        topLeft.getX(),
        topLeft.getY(),
        topRight.getX(),
        topRight.getY(),
        bottomRight.getX(),
        bottomRight.getY(),
        bottomLeft.getX(),
        bottomLeft.getY());
  }



  /**
   * Walks the line between two points (Bresenham) and counts the
   * black/white transitions along it.
   */
  private EdgeLine transitionsBetween(ResultPoint from, ResultPoint to) {
    // Endpoints are truncated to whole pixels before walking.
    int fromX = (int) from.getX();
    int fromY = (int) from.getY();
    int toX = (int) to.getX();
    int toY = (int) to.getY();

    int transitions = 0;
    boolean fromBlack = false;

    // For steep lines x and y are swapped so the loop steps along the longer axis, reading one
    // pixel per step; each read swaps them back.
    boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
    if (steep) {
      int temp = fromX;
      fromX = fromY;
      fromY = temp;
      temp = toX;
      toX = toY;
      toY = temp;
    }

    int dx = Math.abs(toX - fromX);
    int dy = Math.abs(toY - fromY);
    // Starting the error at −dx/2 makes y advance halfway through each run of pixels.
    int error = -dx / 2;
    int ystep = fromY < toY ? 1 : -1;
    int xstep = fromX < toX ? 1 : -1;

    // The start pixel's colour is the reference, so the first pixel never counts as a transition.
    fromBlack = this.matrix.get(steep ? fromY : fromX,
      steep ? fromX : fromY);

    // The loop stops before toX, so the end pixel is not read. For example, black, black, white,
    // white, black gives 2 transitions.
    for (int x = fromX, y = fromY; x != toX; x += xstep) {
      boolean blackPoint = this.matrix.get(steep ? y : x, steep ? x : y);

      if (blackPoint != fromBlack) {
        transitions++;
        fromBlack = blackPoint;
      }

      error += dy;
      if (error > 0) {
        // Stops the walk rather than let y step past the target row.
        if (y == toY) {
          break;
        }
        y += ystep;
        error -= dx;
      }
    }

    return new EdgeLine(from, to, transitions);
  }

  /**
   * Locates the corners of the barcode and samples its bit matrix.
   */
  public DetectorResult detect() throws NotFoundException {

    // Corners of the white rectangle around the barcode
    ResultPoint[] cornerPoints = patternFinder.detect();
    ResultPoint pointA = cornerPoints[0];
    ResultPoint pointB = cornerPoints[1];
    ResultPoint pointC = cornerPoints[2];
    ResultPoint pointD = cornerPoints[3];

    // Only the four outer sides are measured: A–B, A–C, B–D and C–D. The diagonals A–D and B–C are
    // skipped.
    List<EdgeLine> transitions = new ArrayList<EdgeLine>(4);
    transitions.add(transitionsBetween(pointA, pointB));
    transitions.add(transitionsBetween(pointA, pointC));
    transitions.add(transitionsBetween(pointB, pointD));
    transitions.add(transitionsBetween(pointC, pointD));
    // Ascending by count; Collections.sort is stable, so sides with equal counts keep their
    // insertion order.
    Collections.sort(transitions, new TransitionComparator());

    // The two sides with the fewest transitions are the solid edges
    EdgeLine lSideOne = transitions.get(0);
    EdgeLine lSideTwo = transitions.get(1);

    // The corner shared by both solid edges is counted twice
    Map<ResultPoint, Integer> pointCount = new HashMap<ResultPoint, Integer>();
    countPoint(pointCount, lSideOne.getStart());
    countPoint(pointCount, lSideOne.getEnd());
    countPoint(pointCount, lSideTwo.getStart());
    countPoint(pointCount, lSideTwo.getEnd());

    ResultPoint maybeBottomLeft = null;
    ResultPoint bottomLeft = null;
    ResultPoint maybeTopLeft = null;

    // Adjacent solid edges leave three entries: the shared corner with count 2 and two ends with
    // count 1. Opposite edges leave four entries of count 1, so bottomLeft stays null and the
    // check below throws.
    for (Map.Entry<ResultPoint, Integer> entry : pointCount.entrySet()) {
      ResultPoint point = entry.getKey();
      if (entry.getValue() == 2) {
        bottomLeft = point;
      } else {
        // HashMap iteration order decides which count-1 point lands in which variable;
        // orderBestPatterns reorders all three afterwards.
        if (maybeBottomLeft == null) {
          maybeBottomLeft = point;
        } else {
          maybeTopLeft = point;
        }
      }
    }

    if (maybeBottomLeft == null || bottomLeft == null || maybeTopLeft == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    ResultPoint[] corners = new ResultPoint[]{maybeBottomLeft, bottomLeft, maybeTopLeft};
    // The three corners are read back from whatever order ResultPoint.orderBestPatterns leaves in the array.
    ResultPoint.orderBestPatterns(corners);
    // All three names are reassigned from the reordered array, so the earlier labels only group
    // the points.
    ResultPoint bottomRight = corners[0];
    bottomLeft = corners[1];
    ResultPoint topLeft = corners[2];

    // pointA becomes the corner that lies on neither solid edge
    if (pointCount.containsKey(pointA)) {
      if (!pointCount.containsKey(pointB)) {
        pointA = pointB;
      } else if (!pointCount.containsKey(pointC)) {
        pointA = pointC;
      } else {
        pointA = pointD;
      }
    }

    // Counts along the two open sides toward the fourth corner estimate the module counts of the
    // symbol.
    EdgeLine lSideThree = transitionsBetween(topLeft, pointA);
    EdgeLine lSideFour = transitionsBetween(bottomRight, pointA);

    int countLeft = lSideThree.getTransitions();
    int countRight = lSideFour.getTransitions();

    // Odd counts are rounded up to even; 17 becomes 18, and adding 2 below gives a dimension of
    // 20.
    if ((countLeft & 1) == 1) {
      countLeft++;
    }
    if ((countRight & 1) == 1) {
      countRight++;
    }

    int dimensionLeft = countLeft + 2;
    int dimensionRight = countRight + 2;

    BitMatrix bits;
    // The symbol is square when neither dimension reaches 7/4 of the other. 20 and 30 give 80<210
    // and 120<140, so square; 20 and 36 give 144, which is not <140, so rectangular.
    if (dimensionLeft * 4 < dimensionRight * 7 && dimensionRight * 4 < dimensionLeft * 7) {
      // Square symbol
      ResultPoint p4 = findAlignment(bottomLeft, bottomRight, topLeft, pointA, Math.min(dimensionRight, dimensionLeft));
      if (p4 != null) {
        pointA = p4;
      }
      EdgeLine lSide1 = transitionsBetween(topLeft, pointA);
      EdgeLine lSide2 = transitionsBetween(bottomRight, pointA);
      // Recounted after refinement: the larger count plus 1, rounded up to even; 17 gives 18, and
      // 18 gives 19, then 20.
      int dimension = Math.max(lSide1.getTransitions(), lSide2.getTransitions()) + 1;
      if ((dimension & 1) == 1) {
        dimension++;
      }

      // The refined fourth corner is passed as the top-right corner.
      bits = sampleGrid(matrix, topLeft, bottomLeft, bottomRight, pointA, dimension, dimension);
    } else {
      // Rectangular symbol
      ResultPoint p4 = findAlignmentRect(bottomLeft, bottomRight, topLeft, pointA, dimensionLeft, dimensionRight);
      if (p4 != null) {
        pointA = p4;
      }

      EdgeLine lSide1 = transitionsBetween(topLeft, pointA);
      EdgeLine lSide2 = transitionsBetween(bottomRight, pointA);

      // Grid width comes from the topLeft–corner line and height from the bottomRight–corner line,
      // each rounded up to even; 17 gives 18.
      countLeft = lSide1.getTransitions();
      countRight = lSide2.getTransitions();

      if ((countLeft & 1) == 1) {
        countLeft++;
      }
      if ((countRight & 1) == 1) {
        countRight++;
      }

      bits = sampleGrid(matrix, topLeft, bottomLeft, bottomRight, pointA, countLeft, countRight);
    }

    // Corners are reported in the order top-left, bottom-left, bottom-right, fourth corner.
    return new DetectorResult(bits, new ResultPoint[]{topLeft, bottomLeft, bottomRight, pointA});
  }

  private static final class TransitionComparator implements Serializable, Comparator<EdgeLine> {
    @Override
    public int compare(EdgeLine o1, EdgeLine o2) {
      // Subtraction gives ascending order; transition counts are never negative, so it cannot
      // overflow.
      return o1.getTransitions() - o2.getTransitions();
    }
  }

  /**
   * Two points and the number of transitions between them.
   */
  private static final class EdgeLine {
    private final ResultPoint start;
    private final ResultPoint end;
    private final int transitions;

    private EdgeLine(ResultPoint start, ResultPoint end, int transitions) {
      this.start = start;
      this.end = end;
      this.transitions = transitions;
    }

    ResultPoint getStart() {
      return start;
    }

    ResultPoint getEnd() {
      return end;
    }

    int getTransitions() {
      return transitions;
    }

    @Override
    public String toString() {
      // Prints as start/end/transitions.
      return start + "/" + end + '/' + transitions;
    }
  }


}
